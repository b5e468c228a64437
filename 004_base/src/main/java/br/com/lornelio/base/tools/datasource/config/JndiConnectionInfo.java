/*
 * Holds the settings of a database connection that is looked up by its JNDI name. It reuses the
 * dialect and schema handling of its parent class.
 */
package br.com.lornelio.base.tools.datasource.config;

/**
 * Dados de uma conexão obtida via JNDI (amazonia-framework.database.jndi-datasources.&lt;nome&gt;)
 */
public class JndiConnectionInfo extends AbstractConnectionInfo {

	private String jndiName;

	@Override
	public boolean isJdbcConnection() {
		// Returning false tells callers of isJdbcConnection to resolve this connection by its JNDI
		// name, not by a JDBC URL.
		return false;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}
}
