package br.com.lornelio.base.components.simplevalidator.patterns;

/**
 * Regras aplicáveis a coleções.
 *
 * @param <V> o próprio validador, devolvido por cada regra
 * @param <T> o tipo da coleção validada
 */
public interface IterableValidationPattern<V, T> {

	V isNotEmpty();

	V isEmpty();

	V isNullOrEmpty();

	V hasAtLeast(int quantity);

	V hasLessThan(int quantity);

	V hasSize(int expected);

	V hasSameSizeAs(T iterable);
}
