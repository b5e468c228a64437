/*
 * Validator for BigDecimal targets that adds no rules of its own beyond those inherited from
 * ComparableValidator.
 */
package br.com.lornelio.base.components.simplevalidator.validators;

import java.math.BigDecimal;

public class BigDecimalValidator<V extends BigDecimalValidator<V, T>, T extends BigDecimal>
	extends ComparableValidator<V, T> {

	public BigDecimalValidator(Object context, T target) {
		super(context, target);
	}
}
