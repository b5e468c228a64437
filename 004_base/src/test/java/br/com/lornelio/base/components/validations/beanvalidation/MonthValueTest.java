/*
 * Checks @MonthValue with a Bean Validation validator. 12 gives no violation, while 13 and null
 * each give exactly one, so null is rejected rather than ignored.
 */
package br.com.lornelio.base.components.validations.beanvalidation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.jupiter.api.Test;

class MonthValueTest {

	static class Competencia {
		@MonthValue
		Integer mes;

		Competencia(Integer mes) {
			this.mes = mes;
		}
	}

	@Test
	void monthMustBeBetweenOneAndTwelve() {
		Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
		assertEquals(0, validator.validate(new Competencia(12)).size());
		assertEquals(1, validator.validate(new Competencia(13)).size());
		assertEquals(1, validator.validate(new Competencia(null)).size());
	}
}
