/*
 * Runs a local HTTP server as the authorization server's check_token endpoint, points the resource
 * server at it and checks that bearer tokens are accepted, rejected or limited by scope. The
 * server is started in the dynamic property source, before the context exists, because the token
 * check URL needs its port; it is stopped after all tests. Only the token value in the form body
 * decides each answer.
 */
package br.com.gallatix.sbs.commons.configuration.resourcesecurity.oauth2;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.com.gallatix.sbs.commons.CommonsTestApplication;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The token check URL is missing here because it depends on the server's port and is registered at
 * runtime; resource-id matches the aud value that the stub returns.
 */
@SpringBootTest(classes = CommonsTestApplication.class, properties = {
	"amazonia-framework.resource-server.oauth2-resource-server.client-id=sipae",
	"amazonia-framework.resource-server.oauth2-resource-server.password=segredo",
	"amazonia-framework.resource-server.oauth2-resource-server.resource-id=sipae-api" })
@AutoConfigureMockMvc
class OAuth2ResourceServerConfigTest {

	/** Resposta local do servidor de autorização: o check_token de dois tokens conhecidos. */
	private static HttpServer autorizacao;

	@Autowired
	private MockMvc mvc;

	@DynamicPropertySource
	static void servidorDeAutorizacao(DynamicPropertyRegistry registry) throws IOException {
		// Port 0 lets the system pick a free port, which is read back when the URL is registered.
		autorizacao = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		autorizacao.createContext("/oauth/check_token", troca -> {
			String pedido = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Only 'leitor' gets the 'ler' scope; 'visitante' gets an empty scope list.
			String escopo = pedido.contains("token=leitor") ? "\"ler\"" : "";
			// Any other token, such as 'forjado', gets an invalid_token body.
			String resposta = pedido.contains("token=leitor") || pedido.contains("token=visitante")
				? "{\"active\":true,\"client_id\":\"sipae\",\"user_name\":\"fulano\",\"aud\":[\"sipae-api\"],"
					+ "\"scope\":[" + escopo + "],\"authorities\":[\"ROLE_USER\"]}"
				: "{\"error\":\"invalid_token\"}";
			byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
			troca.getResponseHeaders().add("Content-Type", "application/json");
			// 400 for the error body and 200 otherwise; the length is the byte count, not the
			// character count.
			troca.sendResponseHeaders(resposta.contains("error") ? 400 : 200, corpo.length);
			troca.getResponseBody().write(corpo);
			// Closing the exchange ends the response so the client stops waiting.
			troca.close();
		});
		autorizacao.start();
		registry.add("amazonia-framework.resource-server.oauth2-resource-server.token-check-url",
			() -> "http://localhost:" + autorizacao.getAddress().getPort());
	}

	@AfterAll
	static void parar() {
		autorizacao.stop(0);
	}

	@Test
	void tokenVerificadoNoServidorDeAutorizacao() throws Exception {
		// No header gives 401, and a token that check_token rejects gives 401 as well.
		mvc.perform(get("/api/v1/eco")).andExpect(status().isUnauthorized());
		mvc.perform(get("/api/v1/eco").header(HttpHeaders.AUTHORIZATION, "Bearer forjado")).andExpect(status().isUnauthorized());
		// An active token, even one without scopes, reaches an endpoint that has no scope rule.
		mvc.perform(get("/api/v1/eco").header(HttpHeaders.AUTHORIZATION, "Bearer visitante"))
			.andExpect(status().isOk()).andExpect(content().string("eco"));
	}

	@Test
	void escoposOAuth2NosMetodos() throws Exception {
		// The same valid user is allowed or forbidden by scope alone: 'leitor' has 'ler',
		// 'visitante' does not.
		mvc.perform(get("/api/v1/leitura").header(HttpHeaders.AUTHORIZATION, "Bearer leitor")).andExpect(status().isOk());
		mvc.perform(get("/api/v1/leitura").header(HttpHeaders.AUTHORIZATION, "Bearer visitante")).andExpect(status().isForbidden());
	}
}
