package br.com.gallatix.sbs.commons.configuration;

import br.com.gallatix.sbs.commons.configuration.postprocessors.DataSourcesBeanFactoryPostProcessor;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Inicializador personalizado para executar uma configuração base para todos os projetos que utilizam o Amazônia Framework
 */
public class AmazoniaFrameworkCommonsContextInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext>
{
	
	@Override
	public void initialize(ConfigurableApplicationContext applicationContext)
	{
		// Registered while the context is being initialised, before refresh, so it runs before any
		// bean is created. It gets the environment because no beans exist yet to read
		// configuration from.
		applicationContext.addBeanFactoryPostProcessor(new DataSourcesBeanFactoryPostProcessor(applicationContext.getEnvironment()));
	}
}
