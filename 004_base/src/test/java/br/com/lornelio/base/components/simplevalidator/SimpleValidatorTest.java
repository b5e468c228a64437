/*
 * Checks SimpleValidator chains. isValid weighs every validator joined by and(). Null targets fail
 * every rule except the null checks. Collection and string rules are checked, and primitive arrays
 * are compared by content.
 */
package br.com.lornelio.base.components.simplevalidator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class SimpleValidatorTest {

	@Test
	void chainWeighsEveryValidatorOfTheContext() {
		assertTrue(SimpleValidator.validation()
			.of(true).isTrue().and()
			.of(TimeUnit.SECONDS).isIn(TimeUnit.SECONDS, TimeUnit.MINUTES).and()
			.of(new BigDecimal("2.50")).isBetween(BigDecimal.ONE, BigDecimal.TEN)
			.isValid());

		// The first and last validators pass, but HOURS is not in the list, so the whole chain is
		// invalid.
		assertFalse(SimpleValidator.validation()
			.of(true).isTrue().and()
			.of(TimeUnit.HOURS).isIn(Arrays.asList(TimeUnit.SECONDS, TimeUnit.MINUTES)).and()
			.of(TimeUnit.SECONDS).isIn(TimeUnit.values())
			.isValid());
	}

	@Test
	void nullTargets() {
		// isNull and isNullOrEmpty must run on a null target; other rules, such as isNotNull,
		// isLessThan and isTrue, fail on null without evaluating.
		assertTrue(SimpleValidator.validation().of((Object) null).isNull().isValid());
		assertFalse(SimpleValidator.validation().of((Object) null).isNotNull().isValid());
		assertFalse(SimpleValidator.validation().of((Integer) null).isLessThan(1).isValid());
		assertFalse(SimpleValidator.validation().of((Boolean) null).isTrue().isValid());
	}

	@Test
	void collectionAndStringRules() {
		assertTrue(SimpleValidator.validation().of(List.of(1, 2)).hasAtLeast(2).isNotEmpty().isValid());
		assertFalse(SimpleValidator.validation().of(Collections.emptyList()).isNotEmpty().isValid());
		assertTrue(SimpleValidator.validation().of((List<?>) null).isNullOrEmpty().isValid());

		// Strings compare in their natural order: "m" lies strictly between "a" and "z", and "z"
		// is not less than "m".
		assertTrue(SimpleValidator.validation().of("m").isStrictlyBetween("a", "z").isValid());
		assertFalse(SimpleValidator.validation().of("z").isLessThan("m").isValid());
	}

	@Test
	void primitiveArraysCompareByContent() {
		// Equal content in two int arrays counts as equal.
		assertTrue(SimpleValidator.validation().of(new int[] {1, 2}).isEqualsTo(new int[] {1, 2}).isValid());
		// {1} has other content, and long[] {1, 2} is a different array type from int[], so
		// neither candidate matches.
		assertFalse(SimpleValidator.validation().of(new int[] {1, 2}).isIn(new int[] {1}, new long[] {1, 2}).isValid());
	}
}
