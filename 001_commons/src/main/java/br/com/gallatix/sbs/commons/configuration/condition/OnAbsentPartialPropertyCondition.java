package br.com.gallatix.sbs.commons.configuration.condition;

import br.com.lornelio.base.exceptions.infrastructure.ConfigurationException;
import br.com.gallatix.sbs.commons.configuration.condition.annotation.ConditionalOnAbsentPartialProperty;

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
 * Define que o bean deve ser criado se não houver as propriedades parciais informadas no bean, isto é, se não houver
 * nenhuma propriedade que coincida com as que foram informadas. <br/><br/>
 * 
 * Deve ser utilizado através da anotação {@code @ConditionalOnAbsentPartialProperty} nos métodos anotados com
 * {@code @Bean} ou nos componentes ({@code @Component}, {@code @Service})
 */
public class OnAbsentPartialPropertyCondition extends SpringBootCondition {
	
	/*
	 * (non-Javadoc)
	 * @see org.springframework.boot.autoconfigure.condition.SpringBootCondition#getMatchOutcome(org.springframework.context.annotation.ConditionContext, org.springframework.core.type.AnnotatedTypeMetadata)
	 */
	@Override
	public ConditionOutcome getMatchOutcome(ConditionContext context, AnnotatedTypeMetadata metadata) {
		 // Both the missing-attribute case and an explicitly empty array throw
		 // ConfigurationException, so a misconfigured annotation fails startup instead of quietly
		 // registering the bean.
		 if (!metadata.getAnnotationAttributes(ConditionalOnAbsentPartialProperty.class.getName()).containsKey("value")) {
			 throw new ConfigurationException(
					 String.format("O atributo 'value' da anotação '%s' deve ser informado", ConditionalOnAbsentPartialProperty.class.getSimpleName()));
		 } else {
			String[] values = (String[]) metadata.getAnnotationAttributes(ConditionalOnAbsentPartialProperty.class.getName()).get("value");
			if (values != null && values.length > 0) {
				// Each entry is a property prefix bound as a map; it counts as present when any
				// property sits under it. The bean matches only when every prefix binds empty. For
				// example, with {"a.b", "a.c"} and "a.c.x=1" set, this is false.
				boolean notFound = Stream.of(values).allMatch(value -> Binder.get(context.getEnvironment())
						.bind(value, Bindable.mapOf(Object.class, Object.class)).orElse(Collections.emptyMap()).isEmpty());
				if (notFound) {
					return ConditionOutcome.match();
				} else {
					// Binds again only to list the prefixes that were found, as in "a.c" above,
					// for the no-match message.
					String foundProperties = Stream.of(values).filter(value -> !Binder.get(context.getEnvironment())
						.bind(value, Bindable.mapOf(Object.class, Object.class)).orElse(Collections.emptyMap()).isEmpty())
						.collect(Collectors.joining(", "));
					return ConditionOutcome.noMatch(String.format("Configuração encontrou os seguintes atributos parciais: '%s'", foundProperties));
				}
			} else {
				// Reached when the annotation is given an explicitly empty array.
				throw new ConfigurationException(
						String.format("Opções de propriedades parciais devem ser fornecidos para análise através da anotação '%s'", 
								ConditionalOnAbsentPartialProperty.class.getSimpleName()));
			}
		}
	}

}
