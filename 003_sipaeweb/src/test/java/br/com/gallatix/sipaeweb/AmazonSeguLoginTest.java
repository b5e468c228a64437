/*
 * Logs in through the form against a local stub login server under the profile set below. It then
 * checks the session, the per-authority CRUD codes the access decision manager applies, bearer
 * access to the API URLs, and logout. The stub starts before the context so that its port can be
 * passed in as a property, and it is stopped once all tests have run.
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
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.com.gallatix.sbs.servlet.components.security.userdetails.CurrentAuthenticatedUser;
import br.com.gallatix.stubs.AmazonSeguStub;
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
 * Login pelo Amazon SEGU (perfil amazonsegu) no contexto real, contra o stand-in AmazonSeguStub numa porta livre; o mesmo
 * token serve ao servidor de recursos OAuth2 de 001_commons nas URLs /api/v{n}/.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("amazonsegu")
class AmazonSeguLoginTest {

	static HttpServer amazonSegu;

	@DynamicPropertySource
	static void amazonSegu(DynamicPropertyRegistry registro) throws IOException {
		// Port 0 lets the server bind any free port. The single user has the password segredo and
		// holds CONVENIO|1100 and EMPREGADO|0100, the codes checked in the test.
		amazonSegu = AmazonSeguStub.iniciar(0, "sipaeweb:sipaeweb-segredo",
				UsuariosStub.ler(List.of("maria:segredo:Maria Souza:12:CONVENIO|1100,EMPREGADO|0100")));
		// The supplier reads the port only when the context resolves the property, and by then the
		// server above is already bound.
		registro.add("stubs.amazon-segu.port", () -> amazonSegu.getAddress().getPort());
	}

	@AfterAll
	static void parar() {
		// A delay of 0 stops the server without waiting for open exchanges to finish.
		amazonSegu.stop(0);
	}

	@Autowired
	MockMvc mvc;

	@Autowired
	AccessDecisionManager adm;

	@Test
	void login() throws Exception {
		// A wrong password sends the form back to /login?error with no one authenticated. An
		// anonymous page request is redirected to the absolute login URL.
		mvc.perform(formLogin().user("maria").password("errada")).andExpect(redirectedUrl("/login?error")).andExpect(unauthenticated());
		mvc.perform(get("/convenio/")).andExpect(redirectedUrl("http://localhost/login"));

		// The session from the successful login is kept and passed to later requests. The list
		// page then shows the display name the stub returned.
		MockHttpSession sessao = (MockHttpSession) mvc.perform(formLogin().user("maria").password("segredo"))
				.andExpect(redirectedUrl("/")).andExpect(authenticated().withUsername("maria")).andReturn().getRequest().getSession();
		mvc.perform(get("/convenio/").session(sessao)).andExpect(content().string(containsString("Maria Souza")));

		// as autoridades e os seus códigos CRUD decidem sec:transaction (texto) e @SecuredMethod (vetor)
		Authentication maria = ((SecurityContext) sessao.getAttribute("SPRING_SECURITY_CONTEXT")).getAuthentication();
		// 1000 lies within the held CONVENIO|1100, so this passes. In the array only
		// EMPREGADO|0100 is held, which shows that one granted entry is enough. 0011 shares no set
		// position with the held 0100, so it is refused.
		adm.decide(maria, "CONVENIO|1000", null);
		adm.decide(maria, new String[] { "EMPREGADO|1000", "EMPREGADO|0100" }, null);
		assertThrows(AccessDeniedException.class, () -> adm.decide(maria, "EMPREGADO|0011", null));

		// The token issued at login is reused as a bearer token. A 404 on an unmapped path shows
		// it got past authentication, while an unknown token is stopped with 401.
		String token = ((CurrentAuthenticatedUser) maria.getPrincipal()).getAuthenticationToken();
		mvc.perform(get("/api/v1/nada").header("Authorization", "Bearer " + token)).andExpect(status().isNotFound());
		mvc.perform(get("/api/v1/nada").header("Authorization", "Bearer outro")).andExpect(status().isUnauthorized());

		// Logout needs a CSRF token and the logged-in session, and then redirects to
		// /login?logout.
		mvc.perform(post("/logout").with(csrf()).session(sessao)).andExpect(redirectedUrl("/login?logout"));
	}
}
