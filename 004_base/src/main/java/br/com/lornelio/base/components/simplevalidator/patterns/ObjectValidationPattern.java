package br.com.lornelio.base.components.simplevalidator.patterns;

/**
 * Regras aplicáveis a qualquer objeto.
 *
 * @param <V> o próprio validador, devolvido por cada regra
 * @param <T> o tipo do objeto validado
 */
public interface ObjectValidationPattern<V, T> {

	V isNull();

	V isNotNull();

	V isEqualsTo(Object target);

	V isNotEqualsTo(Object target);

	V isIn(Object... values);

	V isNotIn(Object... values);

	V isIn(Iterable<?> values);

	V isNotIn(Iterable<?> values);

	V isInstanceOf(Class<?> clazz);

	V isNotInstanceOf(Class<?> clazz);

	V hasSameClassAs(Object target);

	V doesNotHaveSameClassAs(Object target);
}
