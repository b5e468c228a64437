/*
 * Adds one predicate keeping rows whose attribute equals any element of the given list.
 */
package br.com.lornelio.base.components.simplequerier.operations;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class InOperation implements CriteriaOperation {

	private String attribute;
	private List<Object> values;

	public InOperation(String attribute, List<Object> values) {
		this.attribute = attribute;
		this.values = values;
	}

	@Override
	public <M> void resolve(CriteriaBuilder builder, CriteriaQuery<?> criteriaQuery, Root<M> root,
			List<Predicate> predicates) {
		// Wrapping the single in-predicate in builder.and yields a conjunction of one term, which
		// filters the same rows as the in-predicate alone.
		predicates.add(builder.and(new Predicate[] { CriteriaOperation.getPath(root, attribute).in(values) }));
	}

}
