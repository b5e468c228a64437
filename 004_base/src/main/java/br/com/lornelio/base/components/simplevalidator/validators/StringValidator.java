/*
 * Adds ordering rules to the character-sequence rules for String targets, using String.compareTo,
 * which orders lexicographically by UTF-16 code unit. The class extends CharSequenceValidator
 * rather than ComparableValidator, so it implements the comparable interface itself. It uses the
 * same "comparable." message keys, but passes the argument strings to the message as they are
 * instead of through safeToString.
 */
package br.com.lornelio.base.components.simplevalidator.validators;

import br.com.lornelio.base.components.simplevalidator.patterns.ComparableValidationPattern;

public class StringValidator
    extends CharSequenceValidator<StringValidator, String>
    implements ComparableValidationPattern<StringValidator, String> {

    public StringValidator (Object context, String target) {
        super(context, target);
    }

    /**
     * compareTo is case-sensitive and compares code units, so "Apple" does not equal "apple", and
     * "Z" sorts before "a".
     */
    @Override
    public StringValidator isEqualByComparingTo (String target) {
        return addRule(
            text -> text.compareTo(target) == 0,
            addDefaultMessage(
                "comparable.isEqualByComparingTo",
                getTargetDescription(),
                target));
    }

    @Override
    public StringValidator isNotEqualByComparingTo (String target) {
        return addRule(
            text -> text.compareTo(target) != 0,
            addDefaultMessage(
                "comparable.isNotEqualByComparingTo", getTargetDescription(), target));
    }

    @Override
    public StringValidator isLessThan (String target) {
        return addRule(
            text -> text.compareTo(target) < 0,
            addDefaultMessage("comparable.isLessThan", getTargetDescription(), target));
    }

    @Override
    public StringValidator isLessThanOrEqualTo (String target) {
        return addRule(
            text -> text.compareTo(target) <= 0,
            addDefaultMessage("comparable.isLessThanOrEqualTo", getTargetDescription(), target));
    }

    @Override
    public StringValidator isGreaterThan (String target) {
        return addRule(
            text -> text.compareTo(target) > 0,
            addDefaultMessage("comparable.isGreaterThan", getTargetDescription(), target));
    }

    @Override
    public StringValidator isGreaterThanOrEqualTo (String target) {
        return addRule(
            text -> text.compareTo(target) >= 0,
            addDefaultMessage("comparable.isGreaterThanOrEqualTo", getTargetDescription(), target));
    }

    /**
     * Both ends are inclusive: with bounds "a" and "b", "apple" passes because it sorts after "a"
     * and before "b", while "ba" fails because it sorts after "b".
     */
    @Override
    public StringValidator isBetween (String startInclusive, String endInclusive) {
        return addRule(
            text -> (text.compareTo(startInclusive) >= 0
                && text.compareTo(endInclusive) <= 0),
            addDefaultMessage(
                "comparable.isBetween",
                getTargetDescription(),
                startInclusive,
                endInclusive));
    }

    /**
     * Both ends are exclusive: with bounds "a" and "b", the bounds themselves fail but "ab"
     * passes, since a longer string sorts after its own prefix.
     */
    @Override
    public StringValidator isStrictlyBetween (String startExclusive, String endExclusive) {
        return addRule(
            text -> (text.compareTo(startExclusive) > 0
                && text.compareTo(endExclusive) < 0),
            addDefaultMessage(
                "comparable.isStrictlyBetween",
                getTargetDescription(),
                startExclusive,
                endExclusive));
    }
}
