/*
 * Exception for cryptographic failures, subclassing SecurityProviderException; both constructors
 * pass the message and the optional cause straight to it.
 */
package br.com.lornelio.base.exceptions.security;

public class CryptoException extends SecurityProviderException {

	private static final long serialVersionUID = -2097148424357470611L;

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}

	public CryptoException(String message) {
		super(message);
	}
}
