/*
 * Minimal Spring Boot application for the commons tests: auto-configuration only, plus one
 * imported controller whose two GET endpoints serve as targets for the Basic and OAuth2 security
 * tests.
 */
package br.com.gallatix.sbs.commons;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Import;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Aplicação de teste: carrega o framework somente pelo META-INF/spring.factories, como uma aplicação real.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@Import(CommonsTestApplication.EcoController.class)
public class CommonsTestApplication {

	@RestController
	public static class EcoController {

		/**
		 * Plain target with no method-level rule; the outcome depends only on request
		 * authentication.
		 */
		@GetMapping("/api/v1/eco")
		public String eco() {
			return "eco";
		}

		/**
		 * Reachable only with an OAuth2 token carrying the 'ler' scope; the OAuth2 test expects
		 * 403 for a valid token that lacks it.
		 */
		@GetMapping("/api/v1/leitura")
		@PreAuthorize("#oauth2.hasScope('ler')")
		public String leitura() {
			return "lido";
		}
	}
}
