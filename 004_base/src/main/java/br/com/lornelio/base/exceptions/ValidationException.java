/*
 * Unchecked exception that always carries the same fixed message and holds the individual
 * validation errors as a list of strings. The list is built from a single message, from a list the
 * caller supplies, or from Bean Validation constraint violations.
 */
package br.com.lornelio.base.exceptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;

/**
 * Classe que derivada de {@link RuntimeException} que sinaliza ocorr\u00eancia de
 * erros de valida\u00e7\u00e3o durante execu\u00e7\u00e3o de alguma opera\u00e7\u00e3o
 *
 */
public class ValidationException extends RuntimeException {

	private static final long serialVersionUID = 8612213483262042812L;

	private static final String DEFAULT_ERROR_MESSAGE = "Ocorreu erros de valida\u00e7\u00e3o durante a opera\u00e7\u00e3o";

	private final List<String> validationErrors;

	public ValidationException(String message) {
		super(DEFAULT_ERROR_MESSAGE);
		validationErrors = new ArrayList<>();
		validationErrors.add(message);
	}

	public ValidationException(List<String> validationErrors) {
		super(DEFAULT_ERROR_MESSAGE);
		// The caller's list is stored without a copy, so later changes to it show through
		// getValidationErrors.
		this.validationErrors = validationErrors;
	}

	public <T> ValidationException(Set<ConstraintViolation<T>> constraintViolations) {
		super(DEFAULT_ERROR_MESSAGE);
		// Each violation becomes one line, e.g. path email, message "must not be blank" and value
		// x give "A propriedade 'email' must not be blank: x".
		validationErrors = constraintViolations.stream()
				.map(v -> String.format("A propriedade '%s' %s: %s", v.getPropertyPath(), v.getMessage(), v
						.getInvalidValue())).collect(Collectors.toList());
	}

	public List<String> getValidationErrors() {
		// Callers get a read-only view that still reflects the backing list.
		return Collections.unmodifiableList(this.validationErrors);
	}

}
