/*
 * Spring Data JPA repository for EmpregadoEntity, with JPQL queries that filter through the
 * employee's company.
 */
package br.com.gallatix.sipaeweb.domain.repository;

import br.com.gallatix.sipaeweb.domain.model.entity.EmpregadoEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface EmpregadoRepository extends JpaRepository<EmpregadoEntity, Long> {

	/**
	 * Joins through empresa to match its convenio code, keeps salaries above zero, and orders by
	 * id.
	 */
	@Query("select e from EmpregadoEntity e where e.empresa.codConvenio = ?1 and e.salario > 0 order by e.id")
	List<EmpregadoEntity> getEmpregadoArquivo(Integer codConvenio);

	@Query("select e from EmpregadoEntity e where e.empresa.id = ?1 order by e.nome")
	List<EmpregadoEntity> getEmpregadoByEmpresa(Long empresaId);

	/**
	 * The (EMPRESA_ID, CPF) unique constraint keeps this to at most one row; the cpf must match
	 * exactly as stored.
	 */
	@Query("select e from EmpregadoEntity e where e.empresa.id = ?1 and e.cpf = ?2")
	Optional<EmpregadoEntity> getEmpregadoEmpresa(Long empresaId, String cpf);
}
