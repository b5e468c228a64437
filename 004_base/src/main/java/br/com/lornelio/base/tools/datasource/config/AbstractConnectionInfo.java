package br.com.lornelio.base.tools.datasource.config;

import br.com.lornelio.base.utils.WordUtils;

import java.util.Properties;

/**
 * Dados comuns às conexões com banco de dados (JDBC ou JNDI)
 */
public abstract class AbstractConnectionInfo {

	private DatabaseDialects dialect;

	private String schema;

	public abstract boolean isJdbcConnection();

	/**
	 * Propriedades JPA (Hibernate) padrão para esta conexão
	 *
	 * @param updateDatabaseViaJpa se o esquema do banco deve ser atualizado a partir das entidades
	 * @param isDevelopment se em desenvolvimento, as SQLs executadas são exibidas
	 */
	public Properties getDefaultJpaProperties(boolean updateDatabaseViaJpa, boolean isDevelopment) {
		Properties properties = new Properties();
		if (dialect != null) {
			properties.setProperty("hibernate.dialect", dialect.getHibernateDialect());
		}
		if (WordUtils.containsText(schema)) {
			properties.setProperty("hibernate.default_schema", schema);
		}
		properties.setProperty("hibernate.hbm2ddl.auto", updateDatabaseViaJpa ? "update" : "none");
		properties.setProperty("hibernate.show_sql", String.valueOf(isDevelopment));
		return properties;
	}

	public DatabaseDialects getDialect() {
		return dialect;
	}

	public void setDialect(DatabaseDialects dialect) {
		this.dialect = dialect;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}
}
