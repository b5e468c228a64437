package br.com.lornelio.base.components.simplevalidator;

import br.com.lornelio.base.components.simplevalidator.validators.VerificationContext;

/**
 * Ponto de entrada das validações encadeadas, como em
 * {@code SimpleValidator.validation().of(valor).isTrue().and().of(outro).isIn(...).isValid()}.
 */
public final class SimpleValidator {

	private SimpleValidator() {
	}

	/**
	 * Inicia uma nova validação, com um contexto próprio.
	 */
	public static VerificationContext validation() {
		return new VerificationContext();
	}
}
