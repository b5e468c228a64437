/*
 * Spring Data JPA repository for AgenciaEntity; the derived findByCodAg returns empty when no
 * agency has that code.
 */
package br.com.gallatix.sipaeweb.domain.repository;

import br.com.gallatix.sipaeweb.domain.model.entity.AgenciaEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AgenciaRepository extends JpaRepository<AgenciaEntity, Long> {

	Optional<AgenciaEntity> findByCodAg(String codAg);
}
