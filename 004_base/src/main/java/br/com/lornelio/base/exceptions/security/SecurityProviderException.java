/*
 * Unchecked exception that extends RuntimeException directly, not InfrastructureException. Its
 * four constructors only forward the message, the cause and the suppression and stack-trace flags.
 */
package br.com.lornelio.base.exceptions.security;

public class SecurityProviderException extends RuntimeException {

	private static final long serialVersionUID = 7120011373052029764L;

	public SecurityProviderException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public SecurityProviderException(String message, Throwable cause) {
		super(message, cause);
	}

	public SecurityProviderException(String message) {
		super(message);
	}

	public SecurityProviderException(Throwable cause) {
		super(cause);
	}

}
