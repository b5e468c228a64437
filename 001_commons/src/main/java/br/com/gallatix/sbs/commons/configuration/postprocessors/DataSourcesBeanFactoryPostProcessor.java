/*
 * Registers one DataSource bean and one PlatformTransactionManager bean for each configured
 * database connection, unless the bound settings turn automatic creation off. Only bean
 * definitions are added here. Each definition holds a supplier that binds the settings again and
 * builds the object when Spring first asks for the bean. Non-primary connections are registered
 * first, then the primary one, whose two beans are marked primary so that unqualified injection of
 * either type resolves to them.
 */
package br.com.gallatix.sbs.commons.configuration.postprocessors;

import br.com.lornelio.base.tools.datasource.DataSourceFactory;
import br.com.lornelio.base.tools.datasource.config.AbstractConnectionInfo;
import br.com.gallatix.sbs.commons.properties.AmzDatabaseProperties;

import java.util.Collections;
import java.util.Optional;

import javax.sql.DataSource;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.Environment;
import org.springframework.transaction.PlatformTransactionManager;

public class DataSourcesBeanFactoryPostProcessor implements BeanDefinitionRegistryPostProcessor {

	/**
	 * Appended to a connection name to form bean names, so a connection named sales yields the
	 * beans salesDS and salesTM.
	 */
	private static final String SUFIX_DATASOURCE = "DS";
	private static final String SUFIX_TRANSACTION = "TM";
	/**
	 * Read through Binder both at registration time and again inside each supplier when the bean
	 * is created.
	 */
	private Environment environment;

	public DataSourcesBeanFactoryPostProcessor(Environment environment) {
		this.environment = environment;
	}

	/**
	 * Required by the interface; the work happens in postProcessBeanDefinitionRegistry.
	 */
	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
	}

	@Override
	public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) {
		AmzDatabaseProperties configuration = bindConfiguration();
		// When binding finds nothing under the prefix, this flag comes from the default instance
		// built by orElseGet.
		if (!configuration.isAutoCreateDatasources()) {
			return;
		}
		createNonPrimaryDataSources(registry, configuration);
		createPrimaryDataSource(registry, configuration);

	}

	/**
	 * Lê as configurações dos bancos de dados. Lida de novo ao criar cada datasource, quando os valores ENC(...) já são
	 * decifrados (o pós-processador do jasypt roda depois deste).
	 */
	private AmzDatabaseProperties bindConfiguration() {
		return Binder.get(environment)
				.bind("amazonia-framework.database", Bindable.of(AmzDatabaseProperties.class)).orElseGet(AmzDatabaseProperties::new);
	}

	private void createPrimaryDataSource(BeanDefinitionRegistry registry, AmzDatabaseProperties configuration) {
		// The cast assumes the registry is also a BeanFactory. The transaction-manager supplier
		// uses it to fetch the data source by name, so that lookup happens only when the manager
		// is created.
		BeanFactory beanFactory = BeanFactory.class.cast(registry);
		Optional<? extends AbstractConnectionInfo> connectionInfo = configuration.getPrimaryConnectionInfo();
		// With no primary connection configured, no bean here is marked primary.
		if (connectionInfo.isPresent()) {
			BeanDefinition beanDefinition = BeanDefinitionBuilder
					.genericBeanDefinition(DataSource.class, () -> DataSourceFactory.createDataSource(bindConfiguration().getConnectionInfoByName(configuration.getPrimaryDatasource())))
					.getBeanDefinition();
			beanDefinition.setPrimary(true);
			// For a primary datasource named main this registers mainDS; the manager below is
			// registered as mainTM and fetches mainDS from the factory.
			registry.registerBeanDefinition(configuration.getPrimaryDatasource() + SUFIX_DATASOURCE, beanDefinition);
			BeanDefinition transactionBeanDefinition = BeanDefinitionBuilder.genericBeanDefinition(
					PlatformTransactionManager.class,
					() -> DataSourceFactory.createTransactionManager(beanFactory
							.getBean(configuration.getPrimaryDatasource() + SUFIX_DATASOURCE, DataSource.class))).getBeanDefinition();
			transactionBeanDefinition.setPrimary(true);
			registry.registerBeanDefinition(configuration.getPrimaryDatasource() + SUFIX_TRANSACTION, transactionBeanDefinition);
		}
	}

	private void createNonPrimaryDataSources(BeanDefinitionRegistry registry, AmzDatabaseProperties configuration) {
		BeanFactory beanFactory = BeanFactory.class.cast(registry);
		// A missing map is treated as empty, so no beans are registered. Each entry's supplier
		// captures dsName and looks the connection up by that name in a fresh binding.
		configuration.getAllNonPrimaryConnectionInfoMap().orElse(Collections.emptyMap()).forEach((dsName, connectionInfo) -> {
			registry.registerBeanDefinition(dsName + SUFIX_DATASOURCE,
					BeanDefinitionBuilder
					.genericBeanDefinition(DataSource.class, () -> DataSourceFactory.createDataSource(bindConfiguration().getConnectionInfoByName(dsName)))
					.getBeanDefinition());
			registry.registerBeanDefinition(dsName + SUFIX_TRANSACTION,
					BeanDefinitionBuilder
					.genericBeanDefinition(PlatformTransactionManager.class,
							() -> DataSourceFactory.createTransactionManager(beanFactory.getBean(dsName + SUFIX_DATASOURCE, DataSource.class))).getBeanDefinition());
		});
	}

}
