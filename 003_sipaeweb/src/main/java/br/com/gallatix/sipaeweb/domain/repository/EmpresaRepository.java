/*
 * Spring Data JPA repository for EmpresaEntity.
 */
package br.com.gallatix.sipaeweb.domain.repository;

import br.com.gallatix.sipaeweb.domain.model.entity.EmpresaEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface EmpresaRepository extends JpaRepository<EmpresaEntity, Long> {

	/**
	 * Returns empty when no company has the convenio code; with Spring Data, more than one match
	 * makes the call throw IncorrectResultSizeDataAccessException.
	 */
	@Query("select e from EmpresaEntity e where e.codConvenio = ?1")
	Optional<EmpresaEntity> getEmpresaPorConvenio(Integer codConvenio);
}
