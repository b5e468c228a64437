/*
 * Holds one JDBC data source's URL, credentials, pooling flag and extra driver properties, on top
 * of the dialect and schema from AbstractConnectionInfo, and reports itself as a JDBC connection.
 */
package br.com.lornelio.base.tools.datasource.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Dados de uma conexão JDBC (amazonia-framework.database.jdbc-datasources.&lt;nome&gt;)
 */
public class JdbcConnectionInfo extends AbstractConnectionInfo {

	private String url;

	private String username;

	private String password;

	private boolean poolable;

	/**
	 * Starts empty rather than null, so callers can read or add entries without a null check.
	 */
	private Map<String, String> properties = new HashMap<>();

	@Override
	public boolean isJdbcConnection() {
		return true;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isPoolable() {
		return poolable;
	}

	public void setPoolable(boolean poolable) {
		this.poolable = poolable;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	/**
	 * A null map is replaced by a new empty one, which keeps getProperties non-null; any other map
	 * is stored as given, so later changes to it show here.
	 */
	public void setProperties(Map<String, String> properties) {
		this.properties = properties == null ? new HashMap<>() : properties;
	}
}
