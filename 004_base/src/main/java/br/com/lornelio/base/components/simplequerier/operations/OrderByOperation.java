/*
 * Sets the ordering of the query from a list of "attribute [direction]" strings, in list order,
 * resolving each attribute through getPath; it adds no predicate.
 */
package br.com.lornelio.base.components.simplequerier.operations;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class OrderByOperation implements CriteriaOperation {

	private List<String> attributes;
	
	public OrderByOperation(List<String> attributes) {
		this.attributes = attributes;
	}
	
	@Override
	public <M> void resolve(CriteriaBuilder builder, CriteriaQuery<?> criteriaQuery, Root<M> root,
			List<Predicate> predicates) {
		List<Order> orderCriteriaList = new ArrayList<>();
		if (attributes != null) {
			// Each entry is "attribute [asc|desc]"; anything other than "asc" after the attribute sorts descending
			attributes.stream()
					.map(attr -> attr.replaceAll(" +", " ").trim())
					.filter(attr -> !attr.isEmpty())
					.forEach(attr -> {
						// After spaces collapse and trimming, "name   DESC " arrives as "name
						// DESC" and splits into two parts, giving a descending sort; blank entries
						// never reach this point.
						String[] value = attr.split(" ");
						if ((value.length == 1) || ("asc".equalsIgnoreCase((value[1])))) {
							orderCriteriaList.add(builder.asc(CriteriaOperation.getPath(root, value[0])));
						} else {
							orderCriteriaList.add(builder.desc(CriteriaOperation.getPath(root, value[0])));
						}
					});
		}
		// orderBy replaces any ordering already set on the query, and a null list leaves it with
		// an empty one.
		criteriaQuery.orderBy(orderCriteriaList);		
	}

}
