package br.com.lornelio.base.components.simplequerier.operations;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

@FunctionalInterface
public interface CriteriaOperation {

	public <M> void resolve(CriteriaBuilder builder, CriteriaQuery<?> criteriaQuery, Root<M> root, List<Predicate> predicates);	

	// Dotted attributes join the first segment and navigate the rest from that join
	public static <M> Path getPath(Root<M> root, String rawAttr) {
		Path path = null;
		Join join = null;
		String[] attrName = rawAttr.split("\\.");
		if (attrName.length == 1) {
			path = root.get(rawAttr);
		} else {
			for (String attr : attrName) {
				if (join == null) {
					join = root.join(attr);
				} else if (path == null) {
					path = join.get(attr);
				} else {
					path = path.get(attr);
				}
			}
		}
		return path;
	}
	
}
