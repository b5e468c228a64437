/*
 * Checks both partial-property conditions on beans: remoto must exist when any property below
 * servico.remoto is set, and local only when no property below either listed prefix is set. Each
 * run starts a fresh context from the same user configuration with different properties.
 */
package br.com.gallatix.sbs.commons.configuration.condition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.gallatix.sbs.commons.configuration.condition.annotation.ConditionalOnAbsentPartialProperty;
import br.com.gallatix.sbs.commons.configuration.condition.annotation.ConditionalOnPartialProperty;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

class PartialPropertyConditionTest {

	@Configuration
	static class Servicos {

		@Bean
		@ConditionalOnPartialProperty("servico.remoto")
		String remoto() {
			return "remoto";
		}

		@Bean
		@ConditionalOnAbsentPartialProperty({ "servico.remoto", "servico.outro" })
		String local() {
			return "local";
		}
	}

	@Test
	void beanCriadoConformePropriedadeParcial() {
		ApplicationContextRunner runner = new ApplicationContextRunner().withUserConfiguration(Servicos.class);
		// A property below the prefix is enough, even though servico.remoto itself has no value;
		// local is then blocked, so remoto is the only String bean.
		runner.withPropertyValues("servico.remoto.url=http://localhost")
			.run(ctx -> assertEquals("remoto", String.join(",", ctx.getBeansOfType(String.class).values())));
		// servico.outro alone blocks local, and remoto does not match it, so no String bean
		// exists.
		runner.withPropertyValues("servico.outro.url=http://localhost")
			.run(ctx -> assertEquals(0, ctx.getBeansOfType(String.class).size()));
		// With no properties, only local is created.
		runner.run(ctx -> assertEquals("local", String.join(",", ctx.getBeansOfType(String.class).values())));
	}
}
