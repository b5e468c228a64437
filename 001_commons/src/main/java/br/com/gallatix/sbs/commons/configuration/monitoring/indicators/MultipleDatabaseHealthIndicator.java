package br.com.gallatix.sbs.commons.configuration.monitoring.indicators;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.jdbc.DatabaseDriver;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.IncorrectResultSetColumnCountException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.util.StringUtils;

/**
 * Componente que implementa um verificador de integridade de um ou mais bancos de dados. Ele é usado pelo 
 * componente de monitoramento do Spring para expor a integridade dos bancos de dados através 
 * do <i>endpoint</i> de monitoramento da integridade.
 */
public class MultipleDatabaseHealthIndicator extends AbstractHealthIndicator {
	
	/** Consulta padrão para teste/validação da integridade da conexão */
	private static final String DEFAULT_QUERY = "SELECT 1";

	private Map<String, JdbcTemplate> jdbcTemplates;
	
	/**
	 * Construtor
	 * 
	 * @param datasources a coleção de beans de conexão de banco de dados
	 */
	public  MultipleDatabaseHealthIndicator(Map<String, DataSource> datasources) {
		// Null and empty input both become an empty map, which doHealthCheck reports as up with
		// database "unknown".
		if (datasources == null || datasources.entrySet().isEmpty()) {
			this.jdbcTemplates = Collections.emptyMap();
		} else {
			// Each data source gets its own JdbcTemplate under the same bean name.
			this.jdbcTemplates = datasources.entrySet().stream()
					.collect(Collectors.toMap(Map.Entry::getKey, e -> new JdbcTemplate(e.getValue())));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.springframework.boot.actuate.health.AbstractHealthIndicator#doHealthCheck(org.springframework.boot.actuate.health.Health.Builder)
	 */
	@Override
	protected void doHealthCheck(Health.Builder builder) throws Exception {
		if (this.jdbcTemplates.isEmpty()) {
			builder.up().withDetail("database", "unknown");
		} else {
			doDataSourceHealthCheck(builder);
		}
	}
	
	/**
	 * Executa a validação do banco de dados.
	 * 
	 * @param builder o construtor de detalhes de avaliação de integridade
	 */
	private void doDataSourceHealthCheck(Health.Builder builder) {
		// Status starts as up and is only ever switched to down. A data source that passes after
		// an earlier one failed does not restore up, so a single failure makes the whole result
		// down.
		builder.up();
		this.jdbcTemplates.forEach((name, jdbcTemplate) -> {
			Map<String, Object> detailedInfo = new LinkedHashMap<>();
			try {
				String product = getProduct(jdbcTemplate);
				detailedInfo.put("product", product);
				String validationQuery = getValidationQuery(product);
				// getValidationQuery falls back to DEFAULT_QUERY, so this branch runs for every
				// product.
				if (StringUtils.hasText(validationQuery)) {
					List<Object> results = this.jdbcTemplates.get(name).query(validationQuery, new SingleColumnRowMapper());
					// This throws unless exactly one row came back. The row mapper also throws
					// unless the query returns exactly one column, and both failures land in the
					// catch below.
					Object result = DataAccessUtils.requiredSingleResult(results);
					detailedInfo.put("validation", result);
					builder.withDetail(name, detailedInfo);
				}
			} catch (Exception ex) {
				// The error detail records the exception class and message, stored next to the
				// product if it was read before the failure.
				detailedInfo.put("error", ex.getClass().getName() + ": " + ex.getMessage());
				builder.down().withDetail(name, detailedInfo);
			}
		});
	}
	
	private String getProduct(JdbcTemplate jdbcTemplate) {
		// JdbcTemplate obtains the connection and releases it after the metadata read, including
		// when the read fails.
		return jdbcTemplate.execute((ConnectionCallback<String>) this::getProduct);
	}
	
	private String getProduct(Connection con) throws SQLException {
		return con.getMetaData().getDatabaseProductName();
	}
	
	/**
	 * Returns the validation query to use to validate a connection.
	 * 
	 * @param product the database product name that is used to determine the query
	 * @return the query to use, or the default query when the product has none
	 */
	protected String getValidationQuery(String product) {
		// Product names that are not recognised map to the unknown driver, which has no query of
		// its own, so DEFAULT_QUERY is used.
		DatabaseDriver specific = DatabaseDriver.fromProductName(product);
		String query = specific.getValidationQuery();
		if (!StringUtils.hasText(query)) {
			query = DEFAULT_QUERY;
		}
		return query;
	}
	
	/**
	 * Simple {@link RowMapper} used to map the validation queries first column.
	 */
	private static class SingleColumnRowMapper implements RowMapper<Object> {

		@Override
		public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			ResultSetMetaData metaData = rs.getMetaData();
			int columns = metaData.getColumnCount();
			if (columns != 1) {
				throw new IncorrectResultSetColumnCountException(1, columns);
			}
			return JdbcUtils.getResultSetValue(rs, 1);
		}
		
	}

}
