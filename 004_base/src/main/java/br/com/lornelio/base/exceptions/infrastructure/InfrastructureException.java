/*
 * Unchecked base exception for infrastructure failures, extended by the configuration, parsing and
 * repository exceptions; each constructor forwards straight to the matching RuntimeException
 * constructor.
 */
package br.com.lornelio.base.exceptions.infrastructure;

public class InfrastructureException extends RuntimeException {

	private static final long serialVersionUID = 2467401367153460151L;

	/**
	 * Lets subclasses turn off suppression and skip filling in the stack trace.
	 */
	public InfrastructureException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public InfrastructureException(String message, Throwable cause) {
		super(message, cause);
	}

	public InfrastructureException(String message) {
		super(message);
	}

	public InfrastructureException(Throwable cause) {
		super(cause);
	}
}
