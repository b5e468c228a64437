/*
 * Spring Data JPA repository for ArquivoEntity with one JPQL lookup.
 */
package br.com.gallatix.sipaeweb.domain.repository;

import br.com.gallatix.sipaeweb.domain.model.entity.ArquivoEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ArquivoRepository extends JpaRepository<ArquivoEntity, Long> {

	/**
	 * Matches id and status 'G' together, so an existing file with any other status yields an
	 * empty Optional.
	 */
	@Query("select a from ArquivoEntity a where a.id = ?1 and a.status = 'G'")
	Optional<ArquivoEntity> getArquivoGerado(Long id);
}
