/*
 * Infrastructure exception for repository failures, built from a message only, with no cause.
 */
package br.com.lornelio.base.exceptions.infrastructure;

public class RepositoryException extends InfrastructureException {

	private static final long serialVersionUID = 5329019650618733112L;

	public RepositoryException(String message) {
		super(message);
	}
}
