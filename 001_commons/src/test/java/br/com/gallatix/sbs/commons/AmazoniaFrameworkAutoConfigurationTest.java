/*
 * Boots the commons test application with the REST user's Basic credentials set, then checks
 * through the real auto-configuration that project properties are validated and decrypted, SQL
 * queries are loaded, both data sources and their transaction managers exist, and actuator and API
 * endpoints answer according to who calls them. Every test shares the one web context; the first
 * test also starts two short-lived non-web contexts of its own. The basic helper builds the
 * Authorization header that the MockMvc calls send.
 */
package br.com.gallatix.sbs.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.com.gallatix.sbs.commons.properties.AmzProjectProperties;
import br.com.gallatix.sbs.commons.properties.AmzSqlQueryProperties;
import br.com.lornelio.base.components.crypto.Encryptor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.properties.bind.validation.BindValidationException;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.NestedExceptionUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Only the REST user's credentials are set here; the monitor user's credentials expected later,
 * monitor/monitor123, are not set by this test.
 */
@SpringBootTest(classes = CommonsTestApplication.class, properties = {
	"amazonia-framework.resource-server.basic-authentication.username=rest",
	"amazonia-framework.resource-server.basic-authentication.password=rest123" })
@AutoConfigureMockMvc
class AmazoniaFrameworkAutoConfigurationTest {

	@Autowired
	private AmzProjectProperties projectProperties;
	@Autowired
	private AmzSqlQueryProperties queries;
	@Autowired
	private ApplicationContext context;
	@Autowired
	private MockMvc mvc;

	@Test
	void propriedadesDoProjetoValidadasEDecifradas() {
		// 'senha-banco' is expected in clear text, so the lookup must return the decrypted value
		// rather than the stored one.
		assertEquals("1.0.0-teste", projectProperties.getVersion());
		assertEquals("s3nh4-do-banco", projectProperties.getGenericProperty("senha-banco"));

		// A second, non-web context is started so that startup can fail without disturbing the
		// shared one.
		SpringApplicationBuilder semVersao = new SpringApplicationBuilder(CommonsTestApplication.class)
			.web(WebApplicationType.NONE);
		// An empty version must stop startup. The root cause is checked instead of the thrown
		// type, because the binding error reaches the caller wrapped in context startup
		// exceptions.
		Throwable erro = assertThrows(Exception.class, () -> semVersao.run("--amazonia-framework.version="));
		assertTrue(NestedExceptionUtils.getRootCause(erro) instanceof BindValidationException);

		// The same password, encrypted under a different master password, must still yield the
		// same decrypted property in the next context.
		String senhaCifrada = new Encryptor("outra-mestra".toCharArray()).encrypt("segredo-jasypt");
		// try-with-resources closes the extra context when the assertion finishes, even if it
		// fails.
		try (ConfigurableApplicationContext outraMestra = new SpringApplicationBuilder(CommonsTestApplication.class)
			.web(WebApplicationType.NONE).run("--amazonia-framework.cryptography.master-password=outra-mestra",
				"--amazonia-framework.cryptography.password=" + senhaCifrada)) {
			assertEquals("s3nh4-do-banco", outraMestra.getBean(AmzProjectProperties.class).getGenericProperty("senha-banco"));
		}
	}

	@Test
	void consultasSqlCarregadas() {
		assertEquals("SELECT * FROM agencia", queries.getQuery("buscarAgencias"));
		assertEquals("SELECT COUNT(*) FROM empregado", queries.getQuery("contarEmpregados"));
		// An unknown query name throws instead of returning null.
		assertThrows(IllegalArgumentException.class, () -> queries.getQuery("inexistente"));
	}

	@Test
	void fontesDeDadosCriadas() {
		// Getting a bean by type succeeds only when one candidate is primary, so this shows
		// principalDS and principalTM win over the auxiliary beans.
		assertSame(context.getBean("principalDS"), context.getBean(DataSource.class));
		assertSame(context.getBean("principalTM"), context.getBean(PlatformTransactionManager.class));
		JdbcTemplate auxiliar = new JdbcTemplate(context.getBean("auxiliarDS", DataSource.class));
		// Queries the auxiliary source directly: CURRENT_USER() must return the user configured
		// for it.
		assertEquals("USUARIO", auxiliar.queryForObject("SELECT CURRENT_USER()", String.class));
		// getBean throws when the bean is missing, so the call alone is the assertion.
		context.getBean("auxiliarTM", PlatformTransactionManager.class);
	}

	@Test
	void monitoramentoProtegido() throws Exception {
		// Health is reachable without credentials, and its details include the auxiliary source's
		// validation result under multipleDatabase.
		mvc.perform(get("/actuator/health")).andExpect(status().isOk())
			.andExpect(jsonPath("$.components.multipleDatabase.details.auxiliarDS.validation").value(1));
		// Without credentials the body is the ErrorDetails JSON, carrying the status code and the
		// request path.
		mvc.perform(get("/actuator/info")).andExpect(status().isUnauthorized())
			.andExpect(jsonPath("$.status").value(401)).andExpect(jsonPath("$.path").value("/actuator/info"));
		// Valid REST credentials are still refused on the actuator: each user is accepted only on
		// its own endpoints.
		mvc.perform(get("/actuator/info").header(HttpHeaders.AUTHORIZATION, basic("rest", "rest123")))
			.andExpect(status().isUnauthorized());
		mvc.perform(get("/actuator/info").header(HttpHeaders.AUTHORIZATION, basic("monitor", "monitor123")))
			.andExpect(status().isOk());
	}

	@Test
	void apiRestComAutenticacaoBasic() throws Exception {
		// The challenge names the resource server realm, and the JSON error field holds the reason
		// phrase of 401.
		mvc.perform(get("/api/v1/eco")).andExpect(status().isUnauthorized())
			.andExpect(header().string(HttpHeaders.WWW_AUTHENTICATE, "Basic realm=\"Resource Server\""))
			.andExpect(jsonPath("$.error").value("Unauthorized"));
		// The monitor user is refused on the API, just as the REST user is refused on the
		// actuator.
		mvc.perform(get("/api/v1/eco").header(HttpHeaders.AUTHORIZATION, basic("monitor", "monitor123")))
			.andExpect(status().isUnauthorized());
		mvc.perform(get("/api/v1/eco").header(HttpHeaders.AUTHORIZATION, basic("rest", "rest123")))
			.andExpect(status().isOk()).andExpect(content().string("eco"));
	}

	// Encodes "user:password" as UTF-8 Base64; for rest/rest123 that is the Base64 form of
	// "rest:rest123" after the "Basic " prefix.
	private static String basic(String usuario, String senha) {
		return "Basic " + Base64.getEncoder().encodeToString((usuario + ":" + senha).getBytes(StandardCharsets.UTF_8));
	}
}
