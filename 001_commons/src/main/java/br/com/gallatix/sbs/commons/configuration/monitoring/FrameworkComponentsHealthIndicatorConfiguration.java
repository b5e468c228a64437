package br.com.gallatix.sbs.commons.configuration.monitoring;

import br.com.gallatix.sbs.commons.configuration.condition.annotation.ConditionalOnPartialProperty;
import br.com.gallatix.sbs.commons.configuration.monitoring.indicators.MultipleDatabaseHealthIndicator;

import com.google.common.base.Functions;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.sql.DataSource;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Configuração de componentes de monitoramento da saúde dos bancos de dados.
 */
@Configuration
@ConditionalOnPartialProperty({
	"amazonia-framework.database.jdbc-datasources",
	"amazonia-framework.database.jndi-datasources"
})
public class FrameworkComponentsHealthIndicatorConfiguration {

	/**
	 * Bean para monitoramento da saúde dos bancos de dados da aplicação 
	 * 
	 * @param beanFactory a fábrica de beans do Spring
	 * @param appContext o contexto da aplicação Spring
	 * @return a instância do componente <code>MultipleDatabaseHealthIndicator</code>
	 */
	@Bean
	public MultipleDatabaseHealthIndicator multipleDatabaseHealthIndicator(ConfigurableBeanFactory beanFactory, 
			ApplicationContext appContext) {
		// Every DataSource bean in the context is collected and keyed by its bean name. Bean names
		// are unique, so toMap never sees a duplicate key. These names become the detail keys in
		// the health report.
		Map<String, DataSource> datasources = Stream.of(appContext.getBeanNamesForType(DataSource.class))
				.collect(Collectors.toMap(Functions.identity(), name -> 
					beanFactory.getBean(name, DataSource.class)));
		// With no DataSource beans the map is empty, and the indicator then reports up with
		// database "unknown".
		return new MultipleDatabaseHealthIndicator(datasources);
	}
	
}
