/*
 * Adds one predicate keeping only rows whose attribute is null, with the path taken from getPath,
 * which joins the first segment of a dotted name.
 */
package br.com.lornelio.base.components.simplequerier.operations;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class NullOperation implements CriteriaOperation {

	private String attr;
	
	public NullOperation(String attr) {
		this.attr = attr;
	}
	
	@Override
	public <M> void resolve(CriteriaBuilder builder, CriteriaQuery<?> criteriaQuery, Root<M> root,
			List<Predicate> predicates) {
		predicates.add(builder.isNull(CriteriaOperation.getPath(root, attr)));		
	}

}
