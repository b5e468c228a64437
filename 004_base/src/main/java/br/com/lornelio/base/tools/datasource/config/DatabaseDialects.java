package br.com.lornelio.base.tools.datasource.config;

/**
 * Bancos de dados suportados, com a classe do driver JDBC e o dialeto do Hibernate
 */
public enum DatabaseDialects {

	SQL_SERVER_JTDS("net.sourceforge.jtds.jdbc.Driver", "org.hibernate.dialect.SQLServer2012Dialect"),
	H2("org.h2.Driver", "org.hibernate.dialect.H2Dialect");

	private final String driverClass;

	private final String hibernateDialect;

	DatabaseDialects(String driverClass, String hibernateDialect) {
		this.driverClass = driverClass;
		this.hibernateDialect = hibernateDialect;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public String getHibernateDialect() {
		return hibernateDialect;
	}
}
