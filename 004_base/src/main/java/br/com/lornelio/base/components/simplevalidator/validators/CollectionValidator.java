/*
 * Builds fluent validation rules for collections. Each method registers a predicate on the
 * collection's size or emptiness, with a message made from an "iterable." key and the target
 * description, and returns the validator so calls can be chained. Because the class extends
 * ObjectValidator, object rules such as isNotNull can be mixed into the same chain.
 */
package br.com.lornelio.base.components.simplevalidator.validators;

import br.com.lornelio.base.components.simplevalidator.patterns.IterableValidationPattern;

import java.util.Collection;

/**
 * The self-referencing V lets inherited methods return the most specific validator type, so a
 * chain keeps its collection methods after calling an object rule.
 */
public class CollectionValidator<V extends CollectionValidator<V, T>, T extends Collection<?>>
    extends ObjectValidator<V, T>
    implements IterableValidationPattern<V, T> {

    public CollectionValidator (Object context, T target) {
        super(context, target);
    }

    @Override
    public V isNotEmpty () {
        return addRule(
            obj -> !obj.isEmpty(),
            addDefaultMessage("iterable.isNotEmpty", getTargetDescription()));
    }

    @Override
    public V isEmpty () {
        return addRule(
            Collection::isEmpty,
            addDefaultMessage("iterable.isEmpty", getTargetDescription()));
    }

    /**
     * The lower bound is inclusive: with quantity 3, a collection of 3 passes and one of 2 fails.
     */
    @Override
    public V hasAtLeast (int quantity) {
        return addRule(
            obj -> obj.size() >= quantity,
            addDefaultMessage(
                "iterable.hasAtLeast",
                getTargetDescription(),
                quantity));
    }

    /**
     * The upper bound is exclusive: with quantity 3, sizes 0 to 2 pass and a size of 3 fails.
     */
    @Override
    public V hasLessThan (int quantity) {
        return addRule(
            obj -> obj.size() < quantity,
            addDefaultMessage(
                "iterable.hasLessThan",
                getTargetDescription(),
                quantity));
    }

	@Override
	public V isNullOrEmpty() {
		// This is the only predicate here that tests for null itself, and the only rule here that
		// uses the addRule overload with true as its third argument. The value addRule returns is
		// discarded, and getThis() is returned instead.
		addRule(
			obj -> obj == null || obj.isEmpty(),
			addDefaultMessage(
				"iterable.isNullOrEmpty",
				getTargetDescription()), true);
		return getThis();
	}

	@Override
	public V hasSize(int expected) {
		addRule(
			obj -> obj.size() == expected,
			addDefaultMessage(
				"iterable.hasSize", getTargetDescription(), expected));
		return getThis();
	}

	@Override
	public V hasSameSizeAs(T iterable) {
		// iterable.size() is read once now for the message and again each time the rule is
		// evaluated, so the other collection must be non-null at both times.
		addRule(
			obj -> obj.size() == iterable.size(),
			addDefaultMessage(
				"iterable.hasSameSizeAs",
				getTargetDescription(),
				iterable.size()));
		return getThis();
	}
}
