package br.com.lornelio.base.tools.dependencies;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.lornelio.base.components.simplequerier.Pessoa;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class FrameworkDependencyFactoryTest {

	@Test
	void entityIsWrittenThroughJpa2jsonFilter() throws Exception {
		ObjectMapper mapper = FrameworkDependencyFactory.getObjectMapperBuilder().makeXSSSerializationAware().build();
		// The test expects the script element and its content to be dropped on writing, leaving
		// only "Bruno".
		Pessoa pessoa = new Pessoa(2L, "Bruno<script>alert(1)</script>", 17, new Pessoa(1L, "Ana", 40, null));
		// The JSON is parsed back into a tree so the assertions check the written text, not the
		// Java object.
		JsonNode json = mapper.readTree(mapper.writeValueAsString(pessoa));
		assertEquals(2, json.get("id").asInt());
		assertEquals("Bruno", json.get("nome").asText());
		// a associação @ManyToOne sem @JsonProperty não é escrita
		assertEquals(false, json.has("responsavel"));

		// o conteúdo de um textarea volta do sanitizador como texto; decodificado, é sanitizado de novo
		Pessoa loja = new Pessoa(3L, "Souza & Filhos <textarea><b>Norte</b></textarea>", 30, null);
		assertEquals("Souza & Filhos Norte", mapper.readTree(mapper.writeValueAsString(loja)).get("nome").asText());
	}
}
