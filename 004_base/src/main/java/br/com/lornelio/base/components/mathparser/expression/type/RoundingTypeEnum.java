package br.com.lornelio.base.components.mathparser.expression.type;

/**
 * Modos de arredondamento das funções de arredondamento, equivalentes a {@link java.math.RoundingMode}.
 */
public enum RoundingTypeEnum {
	UP,
	DOWN,
	CEILING,
	FLOOR,
	HALF_UP,
	HALF_DOWN,
	HALF_EVEN,
	UNNECESSARY
}
