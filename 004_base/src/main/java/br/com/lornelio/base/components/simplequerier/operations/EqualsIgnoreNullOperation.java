/*
 * Adds an equality filter on one attribute, except that a date-time value matches any moment of
 * the same calendar day: it becomes two predicates, from the start of that day to its end, both
 * included.
 */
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
			LocalDateTime dateTime = (LocalDateTime) value;
			// Resets the time to midnight, so for a value at 15:30 the lower bound is 00:00 of
			// that day and the upper bound, built next from LocalTime.MAX, is 23:59:59.999999999.
			dateTime = LocalDateTime.of(dateTime.toLocalDate(), LocalTime.MIN);
			predicates.add(builder.greaterThanOrEqualTo(path, dateTime));
			predicates.add(builder.lessThanOrEqualTo(path, LocalDateTime.of(dateTime.toLocalDate(), LocalTime.MAX)));
			
		} else if(value instanceof ZonedDateTime) {
			
			Path path = CriteriaOperation.getPath(root, attribute);
			ZonedDateTime dateTime = (ZonedDateTime) value;
			// Both bounds are built in the system default zone from the value's local date; the
			// zone carried by the value itself is not used.
			ZoneId zoneId = ZoneId.systemDefault();
			dateTime = ZonedDateTime.of(dateTime.toLocalDate(), LocalTime.MIN, zoneId);
			predicates.add(builder.greaterThanOrEqualTo(path, dateTime));
			predicates.add(builder.lessThanOrEqualTo(path, ZonedDateTime.of(dateTime.toLocalDate(), LocalTime.MAX, zoneId)));
			
		} else {
			predicates.add(builder.equal(CriteriaOperation.getPath(root, attribute), value));			
		}

	}

}
