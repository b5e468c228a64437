/*
 * Integration tests of the servlet module against TesteApplication through MockMvc. They cover
 * rendered views and JSON replies, messages carried across redirects and AJAX calls, text and file
 * content, binding from JSON, XSS filtering, template dialects, API version prefixes, auditing,
 * SEGU logout and the default security voter. All tests share one context, so the property changed
 * in the last test is restored in a finally block. POST requests add csrf() because the default
 * security keeps CSRF protection on.
 */
package br.com.gallatix.sbs.servlet;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.config.Segu2LogoutHandler;
import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.config.userdetails.Segu2UserDetails;
import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice.SeguService;
import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice.ServiceWrapper;
import br.com.gallatix.sbs.servlet.properties.AmzWebProjectProperties;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class WebApplicationAutoConfigurationTest {

	/**
	 * The top-level keys match the parameter names pessoa and pessoas of /teste/json; the list's
	 * second element, Caio, is the one echoed back.
	 */
	private static final String PESSOAS = "{\"pessoa\":{\"nome\":\"Ana\"},\"pessoas\":[{\"nome\":\"Bia\"},{\"nome\":\"Caio\"}]}";

	@Autowired private MockMvc mvc;
	@Autowired private AmzWebProjectProperties webProperties;

	@Test
	void viewRendersTheTemplateOfTheMappingWithItsViewdata() throws Exception {
		mvc.perform(get("/teste/pagina")).andExpect(status().isOk())
				.andExpect(content().string(containsString("<p id=\"nome\">Maria</p>")));
	}

	@Test
	void sendNowAnswersTheJsonProtocol() throws Exception {
		// tipos[3] is the fourth ContextualType value. No X-Requested-With header is sent, and
		// isAjaxRequest is expected false.
		mvc.perform(get("/teste/dados")).andExpect(status().isOk())
				.andExpect(jsonPath("$.viewmessage.message").value("ok"))
				.andExpect(jsonPath("$.viewmessage.contextualType").value("INFO"))
				.andExpect(jsonPath("$.viewdata.tipos[3].value").value("DANGER"))
				.andExpect(jsonPath("$.configuration.isAjaxRequest").value(false))
				.andExpect(jsonPath("$.protocolCheck").value("checked"));
	}

	@Test
	void redirectCarriesTheMessageToTheNextPage() throws Exception {
		// The same session carries the message from the POST to the next page load.
		MockHttpSession session = new MockHttpSession();
		mvc.perform(post("/teste/salvar").session(session).with(csrf()))
				.andExpect(status().isFound()).andExpect(redirectedUrl("/teste/pagina"));
		mvc.perform(get("/teste/pagina").session(session))
				.andExpect(content().string(containsString("<p id=\"mensagem\">Salvo com sucesso</p>")));
	}

	@Test
	void viewReachedByAjaxAnswersTheRedirectProtocol() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// servletPath is set so the framework can work out the source URL. An AJAX call to a view
		// answers with redirect JSON instead of HTML.
		mvc.perform(get("/teste/chamada").servletPath("/teste/chamada").header("X-Requested-With", "XMLHttpRequest")
				.session(session))
				.andExpect(jsonPath("$.ajaxRedirectUrl").value("teste/pagina"))
				.andExpect(jsonPath("$.ajaxSourceUrl").value("teste/chamada"))
				.andExpect(jsonPath("$.transitionUrlCheck").value("checked"));
		// The message stored during the AJAX call appears on the next full page load in that
		// session.
		mvc.perform(get("/teste/chamada").session(session))
				.andExpect(content().string(containsString("<p id=\"mensagem\">chamada 1</p>")));
		// A new session, with each value of a repeated parameter added as its own pair and
		// form-encoded: "Ana & Bia" becomes Ana+%26+Bia.
		mvc.perform(get("/teste/chamada").servletPath("/teste/chamada").header("X-Requested-With", "XMLHttpRequest")
				.param("nome", "Ana & Bia", "Caio").session(new MockHttpSession()))
				.andExpect(jsonPath("$.ajaxSourceUrl").value("teste/chamada&nome=Ana+%26+Bia&nome=Caio"));
	}

	@Test
	void contentAndFileDownload() throws Exception {
		// The script is removed and the remaining markup is kept, sent as UTF-8 plain text.
		mvc.perform(get("/teste/texto")).andExpect(content().contentType("text/plain;charset=UTF-8"))
				.andExpect(content().string("<p>oi</p>"));
		mvc.perform(get("/teste/arquivo")).andExpect(content().contentType("text/csv"))
				.andExpect(header().string("Content-Disposition", "attachment; filename=modelo.csv"))
				.andExpect(content().string("CPF;NOME"));
	}

	@Test
	void voidMethodGetsItsViewNameFromTheMethod() throws Exception {
		// The page comes from the template named after the mapping, since the method returns
		// nothing.
		mvc.perform(get("/teste/metodoVoid")).andExpect(content().string(containsString("pagina do metodo void")));
	}

	@Test
	void unannotatedParametersAreBoundFromJsonByName() throws Exception {
		mvc.perform(post("/teste/json").with(csrf()).contentType(MediaType.APPLICATION_JSON).content(PESSOAS))
				.andExpect(jsonPath("$.viewdata.nome").value("Ana"))
				.andExpect(jsonPath("$.viewdata.segundo").value("Caio"));
	}

	@Test
	void xssIsFilteredFromParametersHeadersMultipartFieldsAndJsonBodies() throws Exception {
		String script = "<p>a</p><script>alert(1)</script>";
		// Both the query parameter and the header lose the script.
		mvc.perform(get("/teste/xss").param("texto", script).header("X-Texto", script))
				.andExpect(content().string("<p>a</p>|<p>a</p>"));
		// A hand-built multipart body with boundary XX: the form field is filtered, and no header
		// is sent, hence null.
		String corpo = "--XX\r\nContent-Disposition: form-data; name=\"texto\"\r\n\r\n" + script + "\r\n--XX--\r\n";
		mvc.perform(post("/teste/xss").with(csrf()).contentType("multipart/form-data; boundary=XX").content(corpo))
				.andExpect(content().string("<p>a</p>|null"));
		// A JSON body field is filtered the same way before binding.
		mvc.perform(post("/teste/xss").with(csrf()).contentType(MediaType.APPLICATION_JSON).content("{\"texto\":\"" + script + "\"}"))
				.andExpect(content().string("<p>a</p>|null"));
	}

	@Test
	void layoutAndSecurityDialects() throws Exception {
		// The page's extra block appears while the layout's footer is replaced. The security
		// dialect shows Anonymous, keeps open content, hides protected content and adds the CSRF
		// field.
		mvc.perform(get("/teste/dialetos")).andExpect(status().isOk())
				.andExpect(content().string(containsString("extra da pagina")))
				.andExpect(content().string(not(containsString("rodape do layout"))))
				.andExpect(content().string(containsString("<span>transacao</span>")))
				.andExpect(content().string(containsString("<span id=\"usuario\">Anonymous</span>")))
				.andExpect(content().string(containsString("<span>aberto</span>")))
				.andExpect(content().string(not(containsString("protegido"))))
				.andExpect(content().string(containsString("name=\"_csrf\"")));
	}

	@Test
	void restMappingsArePrefixedWithTheApiVersion() throws Exception {
		mvc.perform(get("/api/v2/recurso/um")).andExpect(content().string("v2"));
		mvc.perform(get("/api/v3/recurso/tres")).andExpect(content().string("v3"));
		// Without the version prefix, a versioned mapping is not found.
		mvc.perform(get("/recurso/um")).andExpect(status().isNotFound());
		mvc.perform(get("/livre")).andExpect(content().string("livre"));
	}

	@Test
	void auditWritesToTheAuditLogger() throws Exception {
		// A list appender on the audit logger captures events in order: first the @Audit event
		// with its marker, then the explicit audit message.
		ListAppender<ILoggingEvent> appender = new ListAppender<>();
		appender.start();
		((Logger) LoggerFactory.getLogger("framework.auditing.logger")).addAppender(appender);
		mvc.perform(post("/teste/json").with(csrf()).contentType(MediaType.APPLICATION_JSON).content(PESSOAS));
		assertEquals(2, appender.list.size());
		assertTrue(appender.list.get(0).getMarker().contains("AUDIT_MARKER"));
		assertTrue(appender.list.get(0).getMarker().toString().contains("\"details\":\"recebe pessoas\""));
		assertEquals("pessoas recebidas", appender.list.get(1).getMessage());
	}

	@Test
	void segu2LogoutInvalidatesTheSessionEvenWhenTheRemoteLogoutFails() {
		// Result "-1" stands for a failed remote logout.
		ServiceWrapper chaveInvalida = new ServiceWrapper();
		chaveInvalida.setResultado("-1");
		chaveInvalida.setMensagem("Chave de autenticação inválida");
		SeguService segu = mock(SeguService.class);
		when(segu.logout("chave")).thenReturn(chaveInvalida);
		MockHttpServletRequest request = new MockHttpServletRequest();
		MockHttpSession session = new MockHttpSession();
		request.setSession(session);
		// The authentication key 'chave' matches the stubbed logout call.
		Authentication maria = new UsernamePasswordAuthenticationToken(new Segu2UserDetails(false, "chave", "maria", "", List.of(), null, null), null);
		// The handler throws on the failed remote logout, yet the session must already be
		// invalidated.
		assertThrows(DisabledException.class, () -> new Segu2LogoutHandler(segu).logout(request, new MockHttpServletResponse(), maria));
		assertTrue(session.isInvalid());
	}

	@Test
	void defaultProviderOpensEverythingAndItsVoterDecidesSecuredMethods() throws Exception {
		// By default the unsecured provider grants access, so TX1 is open.
		mvc.perform(get("/teste/seguro")).andExpect(content().string("liberado"));
		// With the flag off, the voter denies and the call gets 403; the flag is restored in
		// finally because the properties bean is shared with the other tests.
		webProperties.setGrantsAccessOnUnsecureProvider(false);
		try {
			mvc.perform(get("/teste/seguro")).andExpect(status().isForbidden());
		} finally {
			webProperties.setGrantsAccessOnUnsecureProvider(true);
		}
	}
}
