/*
 * Bean Validation constraint annotation for a field, method or parameter whose value must be a
 * month from 1 to 12, checked at runtime by MonthValueValidator.
 */
package br.com.lornelio.base.components.validations.beanvalidation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * O valor anotado deve ser um mês válido (1 a 12)
 */
@Documented
@Constraint(validatedBy = MonthValueValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface MonthValue {

	String message() default "deve ser um mês entre 1 e 12";

	// Bean Validation requires groups and payload on every constraint; the empty default places
	// the constraint in the Default group.
	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
