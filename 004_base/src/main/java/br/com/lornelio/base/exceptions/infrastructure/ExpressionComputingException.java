/*
 * Subtype of InfrastructureException with no behaviour of its own. Its four constructors forward
 * the message, the cause and the suppression and stack-trace flags to the matching
 * InfrastructureException constructors.
 */
package br.com.lornelio.base.exceptions.infrastructure;

public class ExpressionComputingException extends InfrastructureException {

	private static final long serialVersionUID = -8779387303747905485L;

	public ExpressionComputingException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public ExpressionComputingException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExpressionComputingException(String message) {
		super(message);
	}

	public ExpressionComputingException(Throwable cause) {
		super(cause);
	}
}
