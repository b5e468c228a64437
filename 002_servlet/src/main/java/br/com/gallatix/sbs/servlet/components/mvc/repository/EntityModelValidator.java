/*
 * Runs Bean Validation on an entity with the given Validator and throws a ValidationException
 * carrying every violation found.
 */
package br.com.gallatix.sbs.servlet.components.mvc.repository;

import br.com.lornelio.base.exceptions.ValidationException;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

/**
 * Validação (Bean Validation) das entidades antes de persistidas ou atualizadas
 */
public class EntityModelValidator {

	private Validator validator;

	public EntityModelValidator(Validator validator) {
		this.validator = validator;
	}

	public <T> void validate(T entity) {
		Set<ConstraintViolation<T>> violations = validator.validate(entity);
		// Nothing is thrown when the set is empty.
		if (!violations.isEmpty()) {
			throw new ValidationException(violations);
		}
	}
}
