/*
 * Validator for array targets, passing the context and the array up to ObjectValidator unchanged.
 */
package br.com.lornelio.base.components.simplevalidator.validators;

public class ArrayValidation<V extends ArrayValidation<V, T>, T>
	extends ObjectValidator<V, T[]> {

	public ArrayValidation(Object context, T[] target) {
		super(context, target);
	}
}
