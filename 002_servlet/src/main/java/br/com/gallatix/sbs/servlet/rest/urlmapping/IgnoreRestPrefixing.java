package br.com.gallatix.sbs.servlet.rest.urlmapping;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Os mapeamentos do {@link org.springframework.web.bind.annotation.RestController} marcado não recebem o prefixo /api/v{n}
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface IgnoreRestPrefixing {
}
