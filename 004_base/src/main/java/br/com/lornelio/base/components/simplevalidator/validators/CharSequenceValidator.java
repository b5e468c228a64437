/*
 * Validator for CharSequence targets; it forwards the context and target to ObjectValidator and
 * adds no rules.
 */
package br.com.lornelio.base.components.simplevalidator.validators;

public class CharSequenceValidator<V extends CharSequenceValidator<V, T>, T extends CharSequence>
	extends ObjectValidator<V, T> {

	public CharSequenceValidator(Object context, T target) {
		super(context, target);
	}
}
