/*
 * Registers this module's Spring configuration: it scans the package of this class and its
 * subpackages for components, binds three property classes, and supplies the application's main
 * JSON mapper.
 */
package br.com.gallatix.sbs.servlet;

import br.com.lornelio.base.tools.dependencies.FrameworkDependencyFactory;
import br.com.gallatix.sbs.servlet.properties.AmzAmazonSeguProviderProperties;
import br.com.gallatix.sbs.servlet.properties.AmzPdSegu2ProviderProperties;
import br.com.gallatix.sbs.servlet.properties.AmzWebProjectProperties;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Description;
import org.springframework.context.annotation.Primary;

@Configuration
@ComponentScan(basePackageClasses=WebApplicationAutoConfiguration.class)
@EnableConfigurationProperties({AmzWebProjectProperties.class, AmzAmazonSeguProviderProperties.class, AmzPdSegu2ProviderProperties.class})
public class WebApplicationAutoConfiguration{

	// Marked primary so that any injection point asking for an ObjectMapper, such as the auditing
	// aspect, gets this instance even when other mappers are also defined.
	@Bean @Primary 
	@Description("Objeto responsável por fazer o mapeamento objeto-json")
	public ObjectMapper jsonObjectMapper() {
		return FrameworkDependencyFactory.getObjectMapperBuilder()
			   .makeHibernateAware()
			   .makeXSSSerializationAware()
			   .build();
	}
}
