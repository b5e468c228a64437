/*
 * Fetch-joins each named association of the root with a left outer join, so related entities load
 * with the root rows while rows lacking the association are still returned; no predicate is added.
 */
package br.com.lornelio.base.components.simplequerier.operations;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class LeftJoinOperation implements CriteriaOperation {

	private String[] values;
	
	public LeftJoinOperation(String[] values) {
		this.values = values;
	}
	
	@Override
	public <M> void resolve(CriteriaBuilder builder, CriteriaQuery<?> criteriaQuery, Root<M> root,
			List<Predicate> predicates) {
		for (String value : values) {
			root.fetch(value, JoinType.LEFT);
		}
	}
	
	

}
