/*
 * Registers the five framework property classes for binding and scans this class's package for
 * more components. It also supplies a JSON mapper and a bean validator, each created only when the
 * application defines no bean of that type itself.
 */
package br.com.gallatix.sbs.commons;

import br.com.lornelio.base.tools.dependencies.FrameworkDependencyFactory;
import br.com.gallatix.sbs.commons.properties.AmzDatabaseProperties;
import br.com.gallatix.sbs.commons.properties.AmzMonitoringEndpointProperties;
import br.com.gallatix.sbs.commons.properties.AmzProjectProperties;
import br.com.gallatix.sbs.commons.properties.AmzResourceServerBasicAuthenticationProperties;
import br.com.gallatix.sbs.commons.properties.AmzResourceServerOAuth2Properties;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.validation.Validation;
import javax.validation.Validator;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * ConFiguração inicial Amazônia Framework
 */
@Configuration
@EnableConfigurationProperties({
	AmzDatabaseProperties.class,
	AmzMonitoringEndpointProperties.class,
	AmzResourceServerOAuth2Properties.class,
	AmzResourceServerBasicAuthenticationProperties.class,
	AmzProjectProperties.class,
})
@ComponentScan(basePackageClasses = AmazoniaFrameworkAutoConfiguration.class)
public class AmazoniaFrameworkAutoConfiguration {
	
	@Bean
	@ConditionalOnMissingBean
	public ObjectMapper objectMapper()
	{
		// The mapper comes from the shared dependency factory's builder. Any ObjectMapper bean the
		// application declares replaces this one entirely, including every setting the builder
		// applies.
		return FrameworkDependencyFactory
				.getObjectMapperBuilder()
				.build();
	}
	
	@Bean
	@ConditionalOnMissingBean
	public Validator validator() {
	    // Only the validator is exposed as a bean. The factory built here is not registered
	    // itself.
	    return Validation.buildDefaultValidatorFactory().getValidator();
	}
}
