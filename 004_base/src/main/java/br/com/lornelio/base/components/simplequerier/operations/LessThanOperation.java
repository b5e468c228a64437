/*
 * Adds one predicate keeping rows whose attribute is strictly less than the given value, so a row
 * equal to it is left out; getPath resolves the attribute and joins a dotted name's first segment.
 */
package br.com.lornelio.base.components.simplequerier.operations;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class LessThanOperation<T extends Comparable<?>> implements CriteriaOperation {

	private String attr;
	private Comparable value;
	
	public LessThanOperation(String attr, T value) {
		this.attr = attr;
		this.value = value;
	}
	
	@Override
	public <M> void resolve(CriteriaBuilder builder, CriteriaQuery<?> criteriaQuery, Root<M> root,
			List<Predicate> predicates) {
		predicates.add(builder.lessThan(CriteriaOperation.getPath(root, attr), value));		
	}

}
