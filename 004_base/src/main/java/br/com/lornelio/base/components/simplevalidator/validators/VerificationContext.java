/*
 * Acts as the entry point and registry for validations. Each of() overload builds the validator
 * that matches the argument's static type, gives it this context, appends it to a shared deque and
 * returns it for chaining. The deque keeps validators in creation order and is exposed to
 * subclasses and the package through getValidations.
 */
package br.com.lornelio.base.components.simplevalidator.validators;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;

public class VerificationContext {

    /**
     * Holds every validator created through of(), oldest first, for the life of the context.
     */
    private Deque<AbstractValidator<?,?>> validations =
        new ArrayDeque<>();

    protected Deque<AbstractValidator<?,?>> getValidations() {
        return validations;
    }

    public <T> ObjectValidator<?, T> of(T object) {
        ObjectValidator<?, T> validator = new ObjectValidator<>(this, object);
        validations.add(validator);
        return validator;
    }

    public <T extends Comparable<? super T>> ComparableValidator<?, T> of(T comparable) {
        ComparableValidator<?, T> validator = new ComparableValidator<>(this, comparable);
        validations.add(validator);
        return validator;
    }

    public <T> ArrayValidation<?, T> of(T[] array) {
        ArrayValidation<?, T> validator = new ArrayValidation<>(this, array);
        validations.add(validator);
        return validator;
    }

    public <T extends Collection<?>> CollectionValidator<?, T> of(T list) {
        CollectionValidator<?, T> validator = new CollectionValidator<>(this, list);
        validations.add(validator);
        return validator;
    }

    public <T extends BigDecimal> BigDecimalValidator<?, T> of(T bigDecimal) {
        BigDecimalValidator<?, T> validator = new BigDecimalValidator<>(this, bigDecimal);
        validations.add(validator);
        return validator;
    }

    /**
     * This overload serves CharSequence types other than String, and the validator it returns is
     * typed on CharSequence rather than T. A String argument resolves to the more specific
     * of(String) below instead.
     */
    public <T extends CharSequence> CharSequenceValidator<?, CharSequence> of(T charSequence) {
        CharSequenceValidator<?, CharSequence> validator = new CharSequenceValidator<>(this, charSequence);
        validations.add(validator);
        return validator;
    }
    
    public StringValidator of(String text) {
        StringValidator validator = new StringValidator(this, text);
        validations.add(validator);
        return validator;
    }

    public BooleanValidator of(Boolean target) {
        BooleanValidator validator = new BooleanValidator(this, target);
        validations.add(validator);
        return validator;
    }
}
