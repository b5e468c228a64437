/*
 * Logs in through the form against a local stub login server under the segu2 profile, then checks
 * the session, the access decisions built from plain transaction names, and logout. The stub is
 * started before the context so that its free port can be passed in as a property, and it is
 * stopped once all tests have run.
 */
package br.com.gallatix.sipaeweb;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.authenticated;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.unauthenticated;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import br.com.gallatix.stubs.SeguStub;
import br.com.gallatix.stubs.UsuariosStub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.access.AccessDecisionManager;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Login pelo SEGU (perfil segu2) no contexto real, contra o stand-in SeguStub numa porta livre.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("segu2")
class Segu2LoginTest {

	static HttpServer segu;

	@DynamicPropertySource
	static void segu(DynamicPropertyRegistry registro) throws IOException {
		// Port 0 lets the server bind any free port. Here the user's authorities are the bare
		// names CONVENIO and EMPREGADO, with no CRUD codes.
		segu = SeguStub.iniciar(0, UsuariosStub.ler(List.of("maria:segredo:Maria Souza:12:CONVENIO, EMPREGADO")));
		// The supplier reads the port only when the context resolves the property, after the
		// server above is bound.
		registro.add("stubs.segu.port", () -> segu.getAddress().getPort());
	}

	@AfterAll
	static void parar() {
		// A delay of 0 stops the server without waiting for open exchanges.
		segu.stop(0);
	}

	@Autowired
	MockMvc mvc;

	@Autowired
	AccessDecisionManager adm;

	@Test
	void login() throws Exception {
		// A wrong password returns to /login?error unauthenticated, and an anonymous page request
		// is redirected to the absolute login URL.
		mvc.perform(formLogin().user("maria").password("errada")).andExpect(redirectedUrl("/login?error")).andExpect(unauthenticated());
		mvc.perform(get("/convenio/")).andExpect(redirectedUrl("http://localhost/login"));

		// The session from the successful login is reused below. The list page shows the display
		// name the stub returned.
		MockHttpSession sessao = (MockHttpSession) mvc.perform(formLogin().user("maria").password("segredo"))
				.andExpect(redirectedUrl("/")).andExpect(authenticated().withUsername("maria")).andReturn().getRequest().getSession();
		mvc.perform(get("/convenio/").session(sessao)).andExpect(content().string(containsString("Maria Souza")));

		// as transações do SEGU decidem sec:transaction (texto) e @SecuredMethod (vetor)
		Authentication maria = ((SecurityContext) sessao.getAttribute("SPRING_SECURITY_CONTEXT")).getAuthentication();
		// CONVENIO is held, so this passes. The array passes because EMPREGADO is held even though
		// ARQUIVO is not. ARQUIVO alone is refused, so a vector needs only one held name.
		adm.decide(maria, "CONVENIO", null);
		adm.decide(maria, new String[] { "ARQUIVO", "EMPREGADO" }, null);
		assertThrows(AccessDeniedException.class, () -> adm.decide(maria, "ARQUIVO", null));

		// Logout needs a CSRF token and the logged-in session.
		mvc.perform(post("/logout").with(csrf()).session(sessao)).andExpect(redirectedUrl("/login?logout"));
	}
}
