package br.com.lornelio.base.components.mathparser.expression.type;

import java.util.Arrays;

/**
 * Tipo do resultado produzido por uma expressão. Variáveis, funções e condições são {@link #ANY_TYPE},
 * pois o tipo do seu resultado só é conhecido no cálculo.
 */
public enum ExpressionTypeEnum {
	MATH_EXPRESSION,
	BOOLEAN_EXPRESSION,
	STRING_EXPRESSION,
	DATE_EXPRESSION,
	ANY_TYPE;

	/**
	 * Retorna os tipos informados acrescidos de {@link #ANY_TYPE}, aceito por qualquer operando.
	 */
	public static ExpressionTypeEnum[] withDefaultValues(ExpressionTypeEnum... types) {
		ExpressionTypeEnum[] values = Arrays.copyOf(types, types.length + 1);
		values[types.length] = ANY_TYPE;
		return values;
	}
}
