/*
 * Registers ordering rules for any Comparable target. Each predicate decides by the sign of
 * obj.compareTo(argument), not by equals. Every method adds one rule with a "comparable." message
 * key, the target description and the arguments passed through safeToString, then returns the
 * validator for chaining.
 */
package br.com.lornelio.base.components.simplevalidator.validators;

import br.com.lornelio.base.components.simplevalidator.patterns.ComparableValidationPattern;

public class ComparableValidator<V extends ComparableValidator<V, T>, T extends Comparable<? super T>>
    extends ObjectValidator<V, T>
    implements ComparableValidationPattern<V,T> {

    public ComparableValidator (Object context, T target) {
        super(context, target);
    }

    /**
     * Equality here means ordering equality, not equals: for BigDecimal, 2.0 and 2.00 pass this
     * rule, although equals would reject them because their scales differ.
     */
    @Override
    public V isEqualByComparingTo (T target) {
        return addRule(
            obj -> obj.compareTo(target) == 0,
            addDefaultMessage("comparable.isEqualByComparingTo",
                              getTargetDescription(),
                              safeToString(target)));
    }

    @Override
    public V isNotEqualByComparingTo (T target) {
        return addRule(
            obj -> obj.compareTo(target) != 0,
            addDefaultMessage(
                "comparable.isNotEqualByComparingTo",
                getTargetDescription(),
                safeToString(target)));
    }

    @Override
    public V isLessThan (T target) {
        return addRule(
            obj -> obj.compareTo(target) < 0,
            addDefaultMessage("comparable.isLessThan", getTargetDescription(), safeToString(target)));
    }

    @Override
    public V isLessThanOrEqualTo (T target) {
        return addRule(
            obj -> obj.compareTo(target) <= 0,
            addDefaultMessage("comparable.isLessThanOrEqualTo", getTargetDescription(), safeToString(target)));
    }

    @Override
    public V isGreaterThan (T target) {
        return addRule(
            obj -> obj.compareTo(target) > 0,
            addDefaultMessage("comparable.isGreaterThan", getTargetDescription(), safeToString(target)));
    }

    @Override
    public V isGreaterThanOrEqualTo (T target) {
        return addRule(
            obj -> obj.compareTo(target) >= 0,
            addDefaultMessage("comparable.isGreaterThanOrEqualTo", getTargetDescription(), safeToString(target)));
    }

    /**
     * Both ends are inclusive: with bounds 1 and 5, the values 1 and 5 pass and 6 fails. If
     * startInclusive is greater than endInclusive, no value can pass.
     */
    @Override
    public V isBetween (T startInclusive, T endInclusive) {
        return addRule(
            obj -> (obj.compareTo(startInclusive) >= 0
                && obj.compareTo(endInclusive) <= 0),
            addDefaultMessage("comparable.isBetween",
                              getTargetDescription(),
                              safeToString(startInclusive),
                              safeToString(endInclusive)));
    }

    /**
     * Both ends are exclusive: with bounds 1 and 5, the values 1 and 5 fail and only 2 to 4 pass
     * among integers. Adjacent integer bounds such as 1 and 2 admit nothing.
     */
    @Override
    public V isStrictlyBetween (T startExclusive, T endExclusive) {
        return addRule(
            obj -> (obj.compareTo(startExclusive) > 0
                && obj.compareTo(endExclusive) < 0),
            addDefaultMessage("comparable.isStrictlyBetween",
                              getTargetDescription(),
                              safeToString(startExclusive),
                              safeToString(endExclusive)));
    }
}
