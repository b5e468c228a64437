/*
 * Validator for Boolean targets offering a single rule, isTrue.
 */
package br.com.lornelio.base.components.simplevalidator.validators;

public class BooleanValidator
	extends ObjectValidator<BooleanValidator, Boolean> {

	public BooleanValidator(Object context, Boolean target) {
		super(context, target);
	}

	public BooleanValidator isTrue() {
		// The rule holds when booleanValue() returns true; on failure it uses the boolean.isTrue
		// default message built from the target description.
		return addRule(
			Boolean::booleanValue,
			addDefaultMessage("boolean.isTrue", getTargetDescription()));
	}
}
