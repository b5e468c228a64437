/*
 * Bean Validation check for the MonthValue constraint that accepts a number only when its long
 * value lies between 1 and 12.
 */
package br.com.lornelio.base.components.validations.beanvalidation;

import java.util.Objects;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class MonthValueValidator implements ConstraintValidator<MonthValue, Number> {

	@Override
	public boolean isValid(Number value, ConstraintValidatorContext context) {
		// A null value fails the constraint instead of being skipped.
		if (Objects.isNull(value)) {
			return false;
		}
		// Fractions are truncated, so 12.7 becomes 12 and passes, while 0.5 becomes 0 and fails.
		long longValue = value.longValue();
		return longValue >= 1 && longValue <= 12;
	}

}
