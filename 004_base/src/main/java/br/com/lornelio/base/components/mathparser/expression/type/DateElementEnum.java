package br.com.lornelio.base.components.mathparser.expression.type;

import java.util.Locale;

/**
 * Elemento de uma data alterado pelas operações plus, minus e set.
 */
public enum DateElementEnum {
	YEAR,
	MONTH,
	DAY,
	HOUR,
	MINUTE,
	SECOND;

	/**
	 * Obtém o elemento a partir do texto da expressão (year, month, day, hour, minute ou second, sem distinção de caixa).
	 */
	public static DateElementEnum parse(String text) {
		return valueOf(text.trim().toUpperCase(Locale.ROOT));
	}
}
