package br.com.gallatix.sbs.commons.configuration.condition;

import br.com.lornelio.base.exceptions.infrastructure.ConfigurationException;
import br.com.gallatix.sbs.commons.configuration.condition.annotation.ConditionalOnPartialProperty;

import java.util.Collections;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.boot.autoconfigure.condition.ConditionOutcome;
import org.springframework.boot.autoconfigure.condition.SpringBootCondition;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * Define que o bean deve ser criado se houver as propriedades parciais informada no bean, isto é, se houver qualquer 
 * propriedade que coincida com a que foi informado. <br/><br/>
 * 
 * Deve ser utilizado através da anotação {@code @ConditionalOnPartialProperty} nos métodos anotados com
 * {@code @Bean} ou nos componentes ({@code @Component}, {@code @Service})
 */
public class OnPartialPropertyCondition extends SpringBootCondition {
	
	/*
	 * (non-Javadoc)
	 * @see org.springframework.boot.autoconfigure.condition.SpringBootCondition#getMatchOutcome(org.springframework.context.annotation.ConditionContext, org.springframework.core.type.AnnotatedTypeMetadata)
	 */
	@Override
	public ConditionOutcome getMatchOutcome(ConditionContext context, AnnotatedTypeMetadata metadata) {
		
		 if (!metadata.getAnnotationAttributes(ConditionalOnPartialProperty.class.getName()).containsKey("value")) {
			 throw new ConfigurationException(
					 String.format("O atributo 'value' da anotação '%s' deve ser informado", 
							 ConditionalOnPartialProperty.class.getSimpleName()));
		 } else {
			 
			// The attribute is declared as String[], so the cast holds. Unlike the absent-property
			// condition, an empty array is not rejected here and simply yields no match.
			String[] values = (String[]) metadata.getAnnotationAttributes(ConditionalOnPartialProperty.class.getName()).get("value");
			// Matches as soon as one prefix has at least one property under it. Each prefix is
			// bound as a map, so a nested key like "prefix.x" counts and the bare prefix alone
			// does not have to exist.
			boolean matchPartialPropertyName = Stream.of(values)
					.anyMatch(value -> !Binder.get(context.getEnvironment())
							.bind(value, Bindable.mapOf(Object.class, Object.class))
							.orElse(Collections.emptyMap()).isEmpty());
			if (matchPartialPropertyName) {
				return ConditionOutcome.match();
			} else {
				// No prefix had properties, so the message lists all of them.
				return ConditionOutcome.noMatch(
						String.format("Configurações parciais '%s' não encontrada", 
								Stream.of(values).collect(Collectors.joining(", "))));
			}
		}
	}

}
