/*
 * Test application for the servlet module. Its nested types give the tests a JPA entity, a
 * repository built on the framework's query helper, a versioned and an unprefixed REST controller,
 * and an MVC controller whose endpoints each return a different kind of framework response: view,
 * JSON, redirect, text, file, audited JSON input, echoed input and a secured method.
 */
package br.com.gallatix.sbs.servlet;

import br.com.lornelio.base.components.model.EntityModel;
import br.com.gallatix.sbs.servlet.components.auditing.Audit;
import br.com.gallatix.sbs.servlet.components.auditing.AuditingTool;
import br.com.gallatix.sbs.servlet.components.mvc.repository.JpaRepository;
import br.com.gallatix.sbs.servlet.components.security.interceptor.SecuredMethod;
import br.com.gallatix.sbs.servlet.rest.urlmapping.ApiVersion;
import br.com.gallatix.sbs.servlet.rest.urlmapping.IgnoreRestPrefixing;
import br.com.gallatix.sbs.servlet.web.messaging.basic.ContextualType;
import br.com.gallatix.sbs.servlet.web.requesthandler.JsonListType;
import br.com.gallatix.sbs.servlet.web.responsehandlers.ActionResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.servlet.http.HttpServletRequest;
import javax.validation.constraints.NotBlank;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.stereotype.Controller;
import org.springframework.stereotype.Repository;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Aplicação de teste: só as auto-configurações reais (001 e 002 pelos seus spring.factories). As classes
 * abaixo são encontradas pelo @ComponentScan de WebApplicationAutoConfiguration, como as da aplicação.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
public class TesteApplication {

	/**
	 * Entity used both for persistence and as a JSON-bound parameter; nome must not be blank.
	 */
	@Entity
	public static class Pessoa implements EntityModel<Long> {
		private static final long serialVersionUID = 1L;
		@Id @GeneratedValue private Long id;
		@NotBlank private String nome;
		private Integer idade;

		public Pessoa() {
		}

		public Pessoa(String nome, Integer idade) {
			this.nome = nome;
			this.idade = idade;
		}

		@Override
		public Long getId() { return id; }
		public String getNome() { return nome; }
		public void setNome(String nome) { this.nome = nome; }
		public Integer getIdade() { return idade; }
		public void setIdade(Integer idade) { this.idade = idade; }
	}

	@Repository
	public static class PessoaRepository extends JpaRepository {
		public List<Pessoa> maioresDe(int idade) {
			// Filters on idade with isGreaterThan and sorts by nome through the framework's fluent
			// querier.
			return simpleQuerier(Pessoa.class).isGreaterThan("idade", idade).orderBy("nome").list();
		}
	}

	/**
	 * The class version 2 puts /recurso/um at /api/v2/recurso/um; tres overrides it with version
	 * 3, giving /api/v3/recurso/tres.
	 */
	@RestController
	@ApiVersion(2)
	@RequestMapping("/recurso")
	public static class RecursoRestController {
		@GetMapping("/um") public String um() { return "v2"; }
		@ApiVersion(3) @GetMapping("/tres") public String tres() { return "v3"; }
	}

	/**
	 * Served at /livre with no version prefix.
	 */
	@RestController
	@IgnoreRestPrefixing
	public static class LivreRestController {
		@GetMapping("/livre") public String livre() { return "livre"; }
	}

	@Controller
	@RequestMapping("teste")
	public static class TesteController {
		@Autowired private ControllerResponse response;
		@Autowired private AuditingTool auditingTool;

		/**
		 * The test expects the 'pagina' template to render nome as Maria.
		 */
		@GetMapping("/pagina") public ActionResponse pagina() {
			return response.viewdata("nome", "Maria").view("pagina");
		}

		/**
		 * A field of the controller bean, so the count persists between requests; it is
		 * incremented before the message is built, so the first call yields "chamada 1".
		 */
		private int chamadas;

		@GetMapping("/chamada") public ActionResponse chamada() {
			return response.info("chamada " + ++chamadas).view("pagina");
		}

		@GetMapping("/dados") public ActionResponse dados() {
			// sendNow answers with JSON instead of a view; the ContextualType class is passed so
			// that its values appear as a list in viewdata.
			return response.viewdata("tipos", ContextualType.class).info("ok").sendNow();
		}

		@PostMapping("/salvar") public ActionResponse salvar() {
			// The success message must survive the redirect and show on the next page in the same
			// session.
			return response.success("Salvo com sucesso").redirectTo("/teste/pagina");
		}

		@GetMapping("/texto") public ActionResponse texto() {
			// The script must be stripped from the response, leaving only the paragraph, sent as
			// plain text.
			return response.content("<p>oi</p><script>alert(1)</script>");
		}

		@GetMapping("/arquivo") public ActionResponse arquivo() {
			// The test expects this content as text/csv with an attachment named modelo.csv.
			return response.downloadFileArray("CPF;NOME".getBytes(), "text/csv", "modelo.csv", true);
		}

		/**
		 * No return value: the view name comes from the mapping, and the test expects that
		 * template's text.
		 */
		@GetMapping("/metodoVoid") public void metodoVoid() {
		}

		@GetMapping("/dialetos") public ActionResponse dialetos() {
			return response.view("dialetos");
		}

		@Audit("recebe pessoas")
		@PostMapping("/json") public ActionResponse json(Pessoa pessoa, @JsonListType(Pessoa.class) List<Pessoa> pessoas) {
			// Together with @Audit this yields two audit events per call.
			auditingTool.audit("pessoas recebidas");
			return response.viewdata("nome", pessoa.getNome()).viewdata("segundo", pessoas.get(1).getNome()).sendNow();
		}

		@ResponseBody
		@RequestMapping("/xss") public String xss(String texto, HttpServletRequest request) {
			return texto + "|" + request.getHeader("X-Texto");
		}

		/**
		 * Under the default provider, access to TX1 is decided by the default voter.
		 */
		@SecuredMethod("TX1")
		@GetMapping("/seguro") public ActionResponse seguro() {
			return response.content("liberado");
		}
	}
}
