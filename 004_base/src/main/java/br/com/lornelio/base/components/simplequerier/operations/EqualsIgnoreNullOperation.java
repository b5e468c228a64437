package br.com.lornelio.base.components.simplequerier.operations;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class EqualsIgnoreNullOperation implements CriteriaOperation {

	private String attribute;
	private Object value;
	
	public EqualsIgnoreNullOperation(String attribute, Object value) {
		this.attribute = attribute;
		this.value = value;
	}

	@Override
	public <M> void resolve(CriteriaBuilder builder, CriteriaQuery<?> criteriaQuery, Root<M> root,
			List<Predicate> predicates) {

		if(value instanceof LocalDateTime) {
			
			Path path = CriteriaOperation.getPath(root, attribute);
			LocalDateTime var = (LocalDateTime) value;
			var = LocalDateTime.of(var.toLocalDate(), LocalTime.of(0, 0, 0, 0));
			predicates.add(builder.greaterThanOrEqualTo(path, var));
			predicates.add(builder.lessThanOrEqualTo(path, LocalDateTime.of(var.toLocalDate(), LocalTime.MAX)));
			
		} else if(value instanceof ZonedDateTime) {
			
			Path path = CriteriaOperation.getPath(root, attribute);
			ZonedDateTime var = (ZonedDateTime) value;
			ZoneId zoneId = ZoneId.systemDefault();
			var = ZonedDateTime.of(var.toLocalDate(), LocalTime.of(0, 0, 0, 0), zoneId);
			predicates.add(builder.greaterThanOrEqualTo(path, var));
			predicates.add(builder.lessThanOrEqualTo(path, ZonedDateTime.of(var.toLocalDate(), LocalTime.MAX, zoneId)));
			
		} else {
			predicates.add(builder.equal(CriteriaOperation.getPath(root, attribute), value));			
		}

	}

}
