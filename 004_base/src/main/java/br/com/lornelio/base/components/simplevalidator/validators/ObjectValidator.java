/*
 * Provides the general rules every validator inherits: null checks, equality, membership and
 * runtime-class checks. Each public method wraps a predicate in addRule with an "object." message
 * key and returns the validator for chaining. Equality and membership both go through
 * assertEquals, which adds content comparison for arrays. Only the null, equality and inequality
 * rules pass true as the third argument to addRule.
 */
package br.com.lornelio.base.components.simplevalidator.validators;

import br.com.lornelio.base.components.simplevalidator.patterns.ObjectValidationPattern;

import java.util.Objects;

public class ObjectValidator<V extends ObjectValidator<V, T>, T>
    extends AbstractValidator<V, T>
    implements ObjectValidationPattern<V, T> {

    public ObjectValidator (Object context, T target) {
        super(context, target);
    }

    /**
     * Two nulls are equal, and a null is never equal to a non-null. Otherwise equals decides, and
     * if it says no and both sides are arrays, Objects.deepEquals compares their contents. So new
     * int[]{1,2} matches another new int[]{1,2}, even though array equals is identity.
     */
    private boolean assertEquals (Object obj, Object target) {
        if (obj == null) {
            return target == null;
        }

        if (obj.equals(target)) {
            return true;
        }

        return ((target != null
            && obj.getClass().isArray()
            && target.getClass().isArray())
            && Objects.deepEquals(obj, target));
    }

    /**
     * Scans linearly and returns true at the first element equal under assertEquals, so a null
     * element matches only a null target. An empty array gives false.
     */
    private boolean assertIsIn (Object obj, Object[] values) {
        for (Object object : values) {
            if (assertEquals(obj, object)) {
                return true;
            }
        }
        return false;
    }

    private boolean assertIsIn (Object obj, Iterable<?> values) {
        for (Object object : values) {
            if (assertEquals(obj, object)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public V isNull () {
        return addRule(
            Objects::isNull,
            addDefaultMessage("object.isNull", getTargetDescription()),
            true);
    }

    @Override
    public V isNotNull () {
        return addRule(
            Objects::nonNull,
            addDefaultMessage("object.isNotNull", getTargetDescription()),
            true);
    }

    @Override
    public V isEqualsTo (Object target) {
        return addRule(
            obj -> assertEquals(obj, target),
            addDefaultMessage("object.isEqualsTo", getTargetDescription()),
            true);
    }


    @Override
    public V isNotEqualsTo (Object target) {
        return addRule(
            obj -> ! assertEquals(obj, target),
            addDefaultMessage("object.isNotEqualsTo", getTargetDescription()),
            true);
    }

    @Override
    public V isIn (Object... values) {
        return addRule(
            obj -> {
                // A null values array makes the rule fail, here and in both isNotIn overloads, so
                // neither kind of rule passes without something to check against.
                if (values == null) {
                    return false;
                }
                return assertIsIn(obj, values);
            },
            addDefaultMessage("object.isIn", getTargetDescription()));
    }

    @Override
    public V isNotIn (Object... values) {
        return addRule(
            obj -> {
                if (values == null) {
                    return false;
                }
                return !assertIsIn(obj, values);
            },
            addDefaultMessage("object.isNotIn", getTargetDescription()));
    }

    /**
     * This overload takes collections and other iterables. A List argument binds here rather than
     * being wrapped as a single varargs element, because overloads that need no varargs are chosen
     * first.
     */
    @Override
    public V isIn (Iterable<?> values) {
        return addRule(
            obj -> {
                if (values == null) {
                    return false;
                }
                return assertIsIn(obj, values);
            },
            addDefaultMessage("object.isIn", getTargetDescription()));
    }

    @Override
    public V isNotIn (Iterable<?> values) {
        return addRule(
            obj -> {
                if (values == null) {
                    return false;
                }
                return !assertIsIn(obj, values);
            },
            addDefaultMessage("object.isNotIn", getTargetDescription()));
    }

    @Override
    public V isInstanceOf (Class<?> clazz) {
        // isAssignableFrom accepts the exact class, subclasses and implemented interfaces: with
        // Number.class, an Integer target passes. The message shows an empty class name when clazz
        // is null.
        return addRule(
            obj -> clazz.isAssignableFrom(obj.getClass()),
            addDefaultMessage(
                "object.isInstanceOf",
                getTargetDescription(),
                (clazz == null) ? "" : clazz.getSimpleName()));
    }

    @Override
    public V isNotInstanceOf (Class<?> clazz) {
        return addRule(
            obj -> !clazz.isAssignableFrom(obj.getClass()),
            addDefaultMessage(
                "object.isNotInstanceOf",
                getTargetDescription(),
                (clazz == null) ? "" : clazz.getSimpleName()));
    }

    @Override
    public V hasSameClassAs (Object target) {
        // The runtime classes must match exactly, so subclasses fail: an Integer target compared
        // with a Long fails even though both are Numbers. A null target always fails.
        return addRule(
            obj -> target != null && obj.getClass().equals(target.getClass()),
            addDefaultMessage(
                "object.hasSameClassAs",
                getTargetDescription(),
                (target == null) ? "" : target.getClass().getSimpleName()));
    }

    @Override
    public V doesNotHaveSameClassAs (Object target) {
        // For a non-null target this is the complement of hasSameClassAs, but a null target makes
        // this rule pass.
        return addRule(
            obj -> target == null || !obj.getClass().equals(target.getClass()),
            addDefaultMessage(
                "object.doesNotHaveSameClassAs",
                getTargetDescription(),
                (target == null) ? "" : target.getClass().getSimpleName()));
    }
}
