package br.com.lornelio.base.tools.datasource;

import br.com.lornelio.base.exceptions.infrastructure.ConfigurationException;
import br.com.lornelio.base.tools.datasource.config.AbstractConnectionInfo;
import br.com.lornelio.base.tools.datasource.config.DatabaseDialects;
import br.com.lornelio.base.tools.datasource.config.JdbcConnectionInfo;
import br.com.lornelio.base.tools.datasource.config.JndiConnectionInfo;
import br.com.lornelio.base.utils.WordUtils;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Classe utilizada para construção de objetos de infraestrutura.
 *
 */
public final class DataSourceFactory {

    private DataSourceFactory() {
        // Todos os métodos são estáticos
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(DataSourceFactory.class);

    public static DataSource createDataSource(final AbstractConnectionInfo connectionInfo) {

        if (connectionInfo == null) {
            throw new ConfigurationException("O objeto que descreve os parâmetros de conexão "
                    + "deve ser informado");
        }

        DataSource dataSource;
        // The isJdbcConnection flag alone decides the cast. If the flag does not match the
        // object's real subclass, a ClassCastException is thrown.
        if (connectionInfo.isJdbcConnection()) {
            dataSource = createFromJdbcConfiguration((JdbcConnectionInfo) connectionInfo);
        } else {
            dataSource = retrieveDataSourceFromJndi((JndiConnectionInfo) connectionInfo);
        }

        return dataSource;
    }

    public static DataSourceTransactionManager createTransactionManager(final DataSource dataSource) {
        DataSourceTransactionManager transactionManager = new DataSourceTransactionManager();
        transactionManager.setDataSource(dataSource);
        return transactionManager;
    }

    /**
     * Através de um JdbcConnectionInfo cria o DataSource para acesso à base de dados
     * Caso definido no objeto que armazena a configuração do DataSource que o mesmo é
     * pooled, a classe utilizada sera a HikariDataSource (com.zaxxer.hikari.HikariDataSource),
     * caso contrário a classe org.springframework.jdbc.datasource.DriverManagerDataSource será
     * utilizada
     *
     */
    private static DataSource createFromJdbcConfiguration(final JdbcConnectionInfo jdbcInfo) {

        // Only the user name and URL are logged, never the password.
        LOGGER.info("Criando connexão em {}@{}", jdbcInfo.getUsername(), jdbcInfo.getUrl());

        if (jdbcInfo.isPoolable()) {
            return createPoolableConnection(jdbcInfo);
        } else {
            return createSimpleConnection(jdbcInfo);
        }
    }

    /**
     * Cria um DataSource do tipo pooled a partir dos dados de conexão informados. A classe utilizada para
     * construção é a HikariDataSource
     *
     * @param jdbcInfo Os dados de conexão JDBC
     * @return Um DataSource pooled
     */
    private static DataSource createPoolableConnection(final JdbcConnectionInfo jdbcInfo) {

        HikariConfig config = new HikariConfig();

        // Without a dialect, no driver class is set, and Hikari resolves the driver from the JDBC
        // URL.
        if (jdbcInfo.getDialect() != null) {
            config.setDriverClassName(jdbcInfo.getDialect().getDriverClass());
        }
        config.setJdbcUrl(jdbcInfo.getUrl());
        config.setUsername(jdbcInfo.getUsername());
        config.setPassword(String.valueOf(jdbcInfo.getPassword()));
        // The schema is applied only when it has text. Null or blank leaves the driver's default
        // schema.
        if (WordUtils.containsText(jdbcInfo.getSchema())) {
            config.setSchema(jdbcInfo.getSchema());
        }

        // jTDS is detected three ways: by dialect, by driver class, or by URL prefix. The jTDS
        // driver does not implement the JDBC 4 Connection.isValid, so Hikari needs an explicit
        // test query.
        if (DatabaseDialects.SQL_SERVER_JTDS.equals(jdbcInfo.getDialect())
                || "net.sourceforge.jtds.jdbc.Driver".equalsIgnoreCase(config.getDriverClassName())
                || jdbcInfo.getUrl().startsWith("jdbc:jtds:sqlserver")) {
            config.setConnectionTestQuery("SELECT GETDATE()");
        }

        // These prepared-statement cache defaults are added first, so any property with the same
        // key set in the connection info replaces them.
        config.addDataSourceProperty("cachePrepStmts", "true");
        config.addDataSourceProperty("prepStmtCacheSize", "250");
        config.addDataSourceProperty("prepStmtCacheSqlLimit", "2048");

        jdbcInfo.getProperties().forEach((key, value) -> config.addDataSourceProperty(key, value));

        // Desabilitando o commit automático
        config.setAutoCommit(false);

        // With auto-commit off, work is persisted only when a transaction manager commits it.
        // Constructing HikariDataSource starts the pool at once, so bad settings fail here.
        return new HikariDataSource(config);
    }

    /**
     * Cria um DataSource do tipo do Spring a partir dos dados de conexão informados.
     * A classe utilizada para construção é a DriverManagerDataSource
     *
     * @param jdbcInfo Os dados de conexão JDBC
     * @return Um DataSource simples, sem pool
     */
    private static DataSource createSimpleConnection(final JdbcConnectionInfo jdbcInfo) {

        // Unlike the pooled path, a dialect is required here, because it supplies the driver
        // class.
        if (jdbcInfo.getDialect() == null) {
            throw new IllegalArgumentException("Dialeto de banco de dados não informado"
                    + " no objeto de configuração de datasource");
        }

        DriverManagerDataSource dataSource = new DriverManagerDataSource(jdbcInfo.getUrl(),
                jdbcInfo.getUsername(), jdbcInfo.getPassword());
        dataSource.setDriverClassName(jdbcInfo.getDialect().getDriverClass());

        Properties properties = new Properties();
        // The extra properties go to the driver unchanged. The prepared-statement cache defaults
        // of the pooled path are not added.
        properties.putAll(jdbcInfo.getProperties());
        dataSource.setConnectionProperties(properties);

        return dataSource;
    }

    /**
     * Realiza a busca via JNDI do DataSource a ser definido como fonte de dados da aplicação
     */
    private static DataSource retrieveDataSourceFromJndi(final JndiConnectionInfo jndiConnectionInfo) {
        DataSource datasource = null;
        
        // Null is returned when the info is missing, is marked as JDBC, or the lookup yields null.
        if (jndiConnectionInfo != null && !jndiConnectionInfo.isJdbcConnection()) {
            LOGGER.info("Buscando connexão JNDI em {}", jndiConnectionInfo.getJndiName());

            try {
                // A new InitialContext is created on each call. Its environment comes from the
                // platform's standard JNDI configuration.
                Context initialContext = new InitialContext();
                datasource = (DataSource) initialContext.lookup(jndiConnectionInfo.getJndiName());

                if (datasource != null) {
                    // Opening one connection makes a bad JNDI configuration fail during setup, not
                    // on first use.
                    testJndiConnection(jndiConnectionInfo.getJndiName(), datasource);
                }
            } catch (NamingException e) {
                throw new ConfigurationException("Não foi possível obter o InitialContext para realizer o "
                        + "lookup do JNDI de nome: " + jndiConnectionInfo.getJndiName(), e);
            }

        }

        return datasource;
    }

    /**
     * Abre uma conexão com o banco através do datasource informado, caso não seja possível obter uma
     * conexão será gerada uma exceção.
     *
     * @param jndiName O nome JNDI configurado
     * @param datasource Um objeto do tipo {@link DataSource}
     * @throws ConfigurationException Problemas ao tentar obter uma conexão com a base de dados
     */
    private static void testJndiConnection(final String jndiName, final DataSource datasource) {

        // The connection is closed immediately. For a pooled source this returns it to the pool.
        try (Connection conn = datasource.getConnection()) {
            // Apenas abre e fecha a conexão
        } catch (SQLException e) {
            throw new ConfigurationException("Não foi possível obter uma conexão com o banco de dados"
                    + " através da configuração JNDI " + jndiName, e);
        }
    }
}
