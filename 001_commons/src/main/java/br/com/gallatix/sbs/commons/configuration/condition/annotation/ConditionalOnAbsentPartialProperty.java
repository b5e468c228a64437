package br.com.gallatix.sbs.commons.configuration.condition.annotation;

import br.com.gallatix.sbs.commons.configuration.condition.OnAbsentPartialPropertyCondition;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Conditional;

/**
 * Define que o bean deve ser criado se não houver as propriedades parciais informadas no bean, isto é, se não houver
 * nenhuma propriedade que coincida com as que foram informadas. <br/><br/>
 * 
 * Deve ser utilizado através da anotação {@code @ConditionalOnAbsentPartialProperty} nos métodos anotados com
 * {@code @Bean} ou nos componentes ({@code @Component}, {@code @Service})
 */
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Conditional({ OnAbsentPartialPropertyCondition.class })
public @interface ConditionalOnAbsentPartialProperty {

	// Property prefixes read by OnAbsentPartialPropertyCondition. The bean is registered only when
	// no property exists under any of them. An explicitly empty array makes the condition throw
	// ConfigurationException.
	String[] value() default { "" };
	
}
