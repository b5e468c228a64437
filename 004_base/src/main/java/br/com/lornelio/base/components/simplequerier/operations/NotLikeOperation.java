/*
 * Adds the negation of a case-insensitive contains match: the column and the value are uppercased
 * and the value wrapped in % wildcards, so rows holding the text in any case are excluded.
 */
package br.com.lornelio.base.components.simplequerier.operations;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class NotLikeOperation implements CriteriaOperation {

	private String attribute;
	private String value;

	public NotLikeOperation(String attribute, String value) {
		this.attribute = attribute;
		// A null value becomes empty, and resolve then adds no predicate.
		this.value = value == null ? "" : value;
	}

	@Override
	public <M> void resolve(CriteriaBuilder builder, CriteriaQuery<?> criteriaQuery, Root<M> root,
			List<Predicate> predicates) {
		if (!value.isEmpty()) {
			value = "%" + value.toUpperCase() + "%";
			predicates.add(builder
					.not(builder.like(builder.upper(CriteriaOperation.getPath(root, attribute)), value)));
		}
	}

}
