/*
 * Infrastructure exception for failures while parsing an expression; the two-argument constructor
 * keeps the underlying cause in the stack trace.
 */
package br.com.lornelio.base.exceptions.infrastructure;

public class ExpressionParsingException extends InfrastructureException {

	private static final long serialVersionUID = -3154286452374019420L;

	public ExpressionParsingException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExpressionParsingException(String message) {
		super(message);
	}
}
