package br.com.gallatix.sbs.commons.configuration.condition.annotation;

import br.com.gallatix.sbs.commons.configuration.condition.OnPartialPropertyCondition;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Conditional;

/**
 * Define que o bean deve ser criado se houver as propriedades parciais informada no bean, isto é, se houver qualquer 
 * propriedade que coincida com a que foi informado. <br/><br/>
 * 
 * Deve ser utilizado através da anotação {@code @ConditionalOnPartialProperty} nos métodos anotados com
 * {@code @Bean} ou nos componentes ({@code @Component}, {@code @Service})
 */
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Conditional({ OnPartialPropertyCondition.class })
public @interface ConditionalOnPartialProperty {
	
	// Property prefixes read by OnPartialPropertyCondition. The bean is registered when at least
	// one property exists under any listed prefix, including nested keys below it.
	String[] value() default { "" };
	
}
