/*
 * Unchecked infrastructure exception for configuration errors, built with or without an underlying
 * cause.
 */
package br.com.lornelio.base.exceptions.infrastructure;

public class ConfigurationException extends InfrastructureException {

	private static final long serialVersionUID = -1620354707937166427L;

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConfigurationException(String message) {
		super(message);
	}
}
