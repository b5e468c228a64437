/*
 * Adds an EXISTS predicate: a subquery correlated to the outer root inner-joins every segment of
 * the attribute path and selects the joined entity, so an outer row passes only when at least one
 * related row is reached.
 */
package br.com.lornelio.base.components.simplequerier.operations;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

public class ExistOperation implements CriteriaOperation {

	private String attr;
	
	public ExistOperation(String attr) {
		this.attr = attr;
	}
	
	@Override
	public <M> void resolve(CriteriaBuilder builder, CriteriaQuery<?> criteriaQuery, Root<M> root,
			List<Predicate> predicates) {
		Subquery subQuery = criteriaQuery.subquery(Object.class);
		Root<?> rootCorrelation = subQuery.correlate(root);
		// For "items.product" this joins items and then product, each as an inner join.
		Join<?, ?> join = CriteriaOperation.getJoin(rootCorrelation, attr);
		subQuery.select(join);
		predicates.add(builder.exists(subQuery));		
	}	

}
