/*
 * Subtype of InfrastructureException with no added state or behaviour. Each of its four
 * constructors only forwards the message, the cause and the suppression and stack-trace flags to
 * the matching InfrastructureException constructor.
 */
package br.com.lornelio.base.exceptions.infrastructure.servlet;

import br.com.lornelio.base.exceptions.infrastructure.InfrastructureException;

public class ReturnHandlerException extends InfrastructureException {

	private static final long serialVersionUID = 3783537217946390168L;

	public ReturnHandlerException(String message) {
		super(message);
	}

	public ReturnHandlerException(Throwable cause) {
		super(cause);
	}

	public ReturnHandlerException(String message, Throwable cause) {
		super(message, cause);
	}

	public ReturnHandlerException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
