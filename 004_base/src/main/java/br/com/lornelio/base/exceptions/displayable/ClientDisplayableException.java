/*
 * Abstract unchecked base class extended by WorkflowException. Each constructor passes its
 * message, cause and suppression and stack-trace flags straight to RuntimeException.
 */
package br.com.lornelio.base.exceptions.displayable;

public abstract class ClientDisplayableException extends RuntimeException {

	private static final long serialVersionUID = -4389886775611418082L;

	public ClientDisplayableException(String message) {
		super(message);
	}

	public ClientDisplayableException(Throwable cause) {
		super(cause);
	}

	public ClientDisplayableException(String message, Throwable cause) {
		super(message, cause);
	}

	public ClientDisplayableException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		// With writableStackTrace false, no stack trace is recorded.
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
