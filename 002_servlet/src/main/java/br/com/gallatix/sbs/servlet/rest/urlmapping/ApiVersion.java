package br.com.gallatix.sbs.servlet.rest.urlmapping;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Versão da API REST: os mapeamentos do {@link org.springframework.web.bind.annotation.RestController}
 * recebem o prefixo /api/v{value} (no método, sobrepõe a versão da classe)
 */
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiVersion {

	int value();
}
