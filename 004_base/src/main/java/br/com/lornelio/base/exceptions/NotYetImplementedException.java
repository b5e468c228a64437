/*
 * Unchecked exception, carrying only a message, for operations that have no implementation yet.
 */
package br.com.lornelio.base.exceptions;

public class NotYetImplementedException extends RuntimeException {

	private static final long serialVersionUID = -6390713146581187236L;

	public NotYetImplementedException(String message) {
		super(message);
	}
}
