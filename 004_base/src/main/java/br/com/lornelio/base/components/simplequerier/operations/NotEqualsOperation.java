/*
 * Adds one predicate keeping rows whose attribute differs from the given value, built as the
 * negation of an equality on the path from getPath.
 */
package br.com.lornelio.base.components.simplequerier.operations;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class NotEqualsOperation implements CriteriaOperation {

	private String attribute;
	private Object value;
	
	public NotEqualsOperation(String attribute, Object value) {
		this.attribute = attribute;
		this.value = value;
	}

	@Override
	public <M> void resolve(CriteriaBuilder builder, CriteriaQuery<?> criteriaQuery, Root<M> root,
			List<Predicate> predicates) {

		// Under SQL null logic a row whose attribute is null fails both the equality and its
		// negation, so it is not returned.
		predicates.add(builder.not(builder.equal(CriteriaOperation.getPath(root, attribute), value)));			

	}

}
