/*
 * Runs the people repository inside the Spring Boot test context. The first test saves, updates
 * and queries within a test transaction that Spring rolls back afterwards, and checks that
 * validation stops a blank name. The second test uses the bulk calls with no test transaction, so
 * the rows it writes are committed.
 */
package br.com.gallatix.sbs.servlet.components.mvc.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.lornelio.base.exceptions.ValidationException;
import br.com.gallatix.sbs.servlet.TesteApplication.Pessoa;
import br.com.gallatix.sbs.servlet.TesteApplication.PessoaRepository;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
class JpaRepositoryTest {

	@Autowired private PessoaRepository repository;

	@Test
	@Transactional
	void savesUpdatesAndFindsValidatingBeforePersist() {
		// save returns the entity with its generated id, and the find below looks it up by that
		// id.
		Pessoa ana = repository.save(new Pessoa("Ana", 15));
		repository.save(new Pessoa("Bia", 30));
		ana.setIdade(40);
		repository.update(ana);
		assertEquals(40, repository.find(Pessoa.class, ana.getId()).get().getIdade());
		assertEquals("Ana", repository.maioresDe(35).get(0).getNome());
		// Only Ana (40) and Bia (30) are over 20. The rows committed by the other test are aged 10
		// to 13, so they leave this count unchanged.
		assertEquals(2, repository.maioresDe(20).size());
		ValidationException invalida = assertThrows(ValidationException.class, () -> repository.save(new Pessoa(" ", 5)));
		assertTrue(invalida.getValidationErrors().get(0).contains("nome"));
	}

	@Test
	void bulkSaveAndBulkUpdateCommitOnTheirOwnManager() {
		Pessoa caio = new Pessoa("Caio", 10);
		repository.bulkSave(List.of(caio, new Pessoa("Duda", 11)));
		assertEquals("Caio", repository.find(Pessoa.class, caio.getId()).get().getNome());
		caio.setIdade(12);
		repository.update(List.of(caio, new Pessoa("Edu", 13)));
		assertEquals(12, repository.find(Pessoa.class, caio.getId()).get().getIdade());
	}
}
