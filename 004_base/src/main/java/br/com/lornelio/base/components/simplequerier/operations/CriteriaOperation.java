package br.com.lornelio.base.components.simplequerier.operations;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.From;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * One query step. resolve either appends to predicates or changes criteriaQuery or root directly.
 */
@FunctionalInterface
public interface CriteriaOperation {

	public <M> void resolve(CriteriaBuilder builder, CriteriaQuery<?> criteriaQuery, Root<M> root, List<Predicate> predicates);	

	// Dotted attributes join the first segment (one join per attribute, shared by the operations) and navigate the rest from that join
	public static <M> Path getPath(Root<M> root, String rawAttr) {
		Path path = null;
		Join join = null;
		String[] attrName = rawAttr.split("\\.");
		if (attrName.length == 1) {
			path = root.get(rawAttr);
		} else {
			for (String attr : attrName) {
				if (join == null) {
					// Reuses a root join on the same attribute or adds an inner join, so rows
					// without that association are dropped.
					join = root.getJoins().stream().filter(j -> j.getAttribute().getName().equals(attr)).findFirst().orElseGet(() -> root.join(attr));
				} else if (path == null) {
					// For "customer.address.city" this joins customer, then reads
					// customer.address.city from that join.
					path = join.get(attr);
				} else {
					path = path.get(attr);
				}
			}
		}
		return path;
	}

	// Dotted attributes join every segment from the given root (the correlated root of an exists subquery)
	public static Join getJoin(From<?, ?> from, String rawAttr) {
		Join join = null;
		// Unlike getPath, every call adds new joins, so two operations on one attribute never
		// share them.
		for (String attr : rawAttr.split("\\.")) {
			join = join == null ? from.join(attr) : join.join(attr);
		}
		return join;
	}
	
}
