package br.com.lornelio.base.components.simplevalidator.patterns;

/**
 * Regras aplicáveis a objetos comparáveis.
 *
 * @param <V> o próprio validador, devolvido por cada regra
 * @param <T> o tipo do objeto validado
 */
public interface ComparableValidationPattern<V, T> {

	V isEqualByComparingTo(T target);

	V isNotEqualByComparingTo(T target);

	V isLessThan(T target);

	V isLessThanOrEqualTo(T target);

	V isGreaterThan(T target);

	V isGreaterThanOrEqualTo(T target);

	V isBetween(T startInclusive, T endInclusive);

	V isStrictlyBetween(T startExclusive, T endExclusive);
}
