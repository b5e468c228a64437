/*
 * Interface for the rules that govern how a number is written in words. Implementers must supply
 * the singular and plural integer unit. Default methods supply empty decimal units and suffix, the
 * default decimal separator, HALF_EVEN rounding, a scale of -1 and display flags, and an
 * implementation may override any of them.
 */
package br.com.lornelio.base.components.towords.base;

import br.com.lornelio.base.components.towords.ToWordsFormatterEnum;

import java.math.RoundingMode;

public interface ToWordsRepresentationRules {

	public String getSingularIntegerUnit();

	public String getPluralIntegerUnit();

	default String getSingularDecimalUnit() {
		return ToWordsFormatterEnum.EMPTY_VALUE.getValue();
	}

	default String getPluralDecimalUnit() {
		return ToWordsFormatterEnum.EMPTY_VALUE.getValue();
	}

	default int getScale() {
		return -1;
	}

	default RoundingMode getRoundingMode() {
		return RoundingMode.HALF_EVEN;
	}

	default String getSufix() {
		return ToWordsFormatterEnum.EMPTY_VALUE.getValue();
	}

	default String getDecimalSeparator() {
		return ToWordsFormatterEnum.DEFAULT_DECIMAL_SEPARATOR.getValue();
	}

	default boolean isShowDecimalUnit() {
		return true;
	}

	default boolean isShowZeroInteger() {
		return false;
	}
	
	default boolean isShowIntegerUnitWhenNoDecimalFound() {
		return true;
	}
	
	default boolean isAppendSingularUnitToZero() {
		return false;
	}

	default boolean isDecimalUnitSet() {
		// True when either decimal unit getter returns a non-empty string, so overriding only one
		// of them is enough; both getters must return non-null, or this throws
		// NullPointerException.
		return !getSingularDecimalUnit().isEmpty() || !getPluralDecimalUnit().isEmpty();
	}

	default boolean isIdentifyOmmitedIntegerUnitWhenNoIntegerFound() {
		return false;
	}
}
