/*
 * Adds one predicate keeping rows whose attribute lies from value1 to value2, both bounds
 * included, as SQL BETWEEN does.
 */
package br.com.lornelio.base.components.simplequerier.operations;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class BetweenOperation<V extends Comparable<?>> implements CriteriaOperation {

	private String attr;
	private Comparable value1;
	private Comparable value2;
	
	public BetweenOperation(String attr, V value1, V value2) {
		this.attr = attr;
		this.value1 = value1;
		this.value2 = value2;
	}

	@Override
	public <M> void resolve(CriteriaBuilder builder, CriteriaQuery<?> criteriaQuery, Root<M> root,
			List<Predicate> predicates) {
		// The path comes from getPath, so a dotted name such as "order.date" joins its first
		// segment; value1 acts as the lower bound and value2 as the upper.
		predicates.add(builder.between(CriteriaOperation.getPath(root, attr), value1, value2));		
	}

}
