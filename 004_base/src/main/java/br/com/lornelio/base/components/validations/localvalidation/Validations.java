/*
 * Static entry point that hands every caller the same shared DocumentValidation instance; the
 * private constructor prevents instantiation.
 */
package br.com.lornelio.base.components.validations.localvalidation;

public class Validations {

	private static final DocumentValidation DOC_VALIDATION = new DocumentValidation();

	private Validations() {}

	public static DocumentValidation document() {
		return DOC_VALIDATION;
	}

}
