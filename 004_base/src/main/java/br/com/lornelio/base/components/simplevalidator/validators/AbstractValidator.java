package br.com.lornelio.base.components.simplevalidator.validators;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Predicate;

/**
 * Base dos validadores: guarda o alvo e as regras aplicadas a ele, dentro de um {@link VerificationContext}.
 *
 * @param <V> o próprio validador, devolvido por cada regra
 * @param <T> o tipo do objeto validado
 */
public abstract class AbstractValidator<V extends AbstractValidator<V, T>, T> {

	private static final String MESSAGES = "br.com.lornelio.base.components.simplevalidator.validators.messages";

	private final Object context;
	private final T target;
	private final List<Rule<T>> rules = new ArrayList<>();

	public AbstractValidator(Object context, T target) {
		this.context = context;
		this.target = target;
	}

	/**
	 * Regra que falha quando o alvo é nulo, sem avaliar o predicado.
	 */
	protected V addRule(Predicate<T> predicate, String message) {
		return addRule(predicate, message, false);
	}

	/**
	 * @param nullSafe quando verdadeiro, o predicado é avaliado também para um alvo nulo.
	 */
	protected V addRule(Predicate<T> predicate, String message, boolean nullSafe) {
		rules.add(new Rule<>(predicate, message, nullSafe));
		return getThis();
	}

	/**
	 * Texto da chave nas mensagens do validador; {0} é a descrição do alvo, seguida dos demais argumentos.
	 */
	protected String addDefaultMessage(String key, Object... args) {
		return MessageFormat.format(ResourceBundle.getBundle(MESSAGES).getString(key), args);
	}

	protected String getTargetDescription() {
		return safeToString(target);
	}

	protected static String safeToString(Object object) {
		return String.valueOf(object);
	}

	@SuppressWarnings("unchecked")
	protected V getThis() {
		return (V) this;
	}

	public VerificationContext and() {
		return (VerificationContext) context;
	}

	/**
	 * Verdadeiro somente quando todas as regras de todos os validadores do contexto são atendidas.
	 */
	public boolean isValid() {
		for (AbstractValidator<?, ?> validator : and().getValidations()) {
			if (!validator.holds()) {
				return false;
			}
		}
		return true;
	}

	private boolean holds() {
		for (Rule<T> rule : rules) {
			if (target == null && !rule.nullSafe) {
				return false;
			}
			if (!rule.predicate.test(target)) {
				return false;
			}
		}
		return true;
	}

	private static class Rule<T> {
		private final Predicate<T> predicate;
		private final String message;
		private final boolean nullSafe;

		private Rule(Predicate<T> predicate, String message, boolean nullSafe) {
			this.predicate = predicate;
			this.message = message;
			this.nullSafe = nullSafe;
		}
	}
}
