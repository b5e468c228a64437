/*
 * Builds the Spring JPA infrastructure for one database: createEntityManagerFactory sets up a
 * Hibernate-backed entity manager factory bean over a given DataSource, and
 * createTransactionManager wraps the resulting EntityManagerFactory in a JPA transaction manager.
 * The returned bean still needs Spring's initialization, normally run by the container, before its
 * EntityManagerFactory exists to pass on.
 */
package br.com.lornelio.base.tools.datasource;

import br.com.lornelio.base.tools.datasource.config.AbstractConnectionInfo;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Classe que cria as instâncias dos objetos necessários para utilização de um contexto JPA para a 
 * infraestrutura de banco de dados.
 *
 */
public class JpaResourcesFactory {
    
    private JpaResourcesFactory() {
        // Todos os métodos são estáticos
    }
    
    public static LocalContainerEntityManagerFactoryBean createEntityManagerFactory(final Class<?> baseClassForScanning,
            final AbstractConnectionInfo connectionInfo, final DataSource dataSource,
            final boolean updateDatabaseViaJpa, final boolean isDevelopment) {
        
        HibernateJpaVendorAdapter vendorAdapter = new HibernateJpaVendorAdapter();
        // Turns on schema generation by default; the properties applied below decide the final
        // schema behaviour together with updateDatabaseViaJpa.
        vendorAdapter.setGenerateDdl(true);
        
        LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
        factory.setJpaVendorAdapter(vendorAdapter);
        // Entities are found only under the package of baseClassForScanning and its subpackages.
        factory.setPackagesToScan(baseClassForScanning.getPackage().getName());
        factory.setDataSource(dataSource);
        
        factory.setJpaProperties(connectionInfo.getDefaultJpaProperties(updateDatabaseViaJpa, isDevelopment));

        return factory;
    }
    
    /**
     * Expects the factory produced by the bean from createEntityManagerFactory, so transactions
     * run on the same persistence setup.
     */
    public static PlatformTransactionManager createTransactionManager(final EntityManagerFactory entityManagerFactory) {
        JpaTransactionManager txManager = new JpaTransactionManager();
        txManager.setEntityManagerFactory(entityManagerFactory);
        return txManager;
    }
}
