package br.com.lornelio.base.components.towords;

import java.math.RoundingMode;

/**
 * Classe estática que contém instancias pré-definidas de {@link ToWordsDefinedRules}.
 */
public final class ToWordsEnum {

	/**
	 * Formato de número simples, sem sufixo nem prefixo, com as regras default.
	 */
	public static final ToWordsDefinedRules FORMAL_NUMBER_FORMATTER = new ToWordsRuleFormatBuilder().build();

	/**
	 * Percentual, sufixado por "por cento".<br>
	 * A unidade inteira não é apresentada quando não há parte decimal.
	 */
	public static final ToWordsDefinedRules PERCENTUAL_FORMATTER = new ToWordsRuleFormatBuilder().hideIntegerUnitWhenNoDecimalFound().setSufix("por cento").build(); 

	/**
	 * Termos informais, número decimal são separados por vírgula.<br>
	 * As unidades inteiras são ocultadas e o zero inteiro é apresentado.
	 */
	public static final ToWordsDefinedRules INFORMAL_NUMBER_FORMATTER = new ToWordsRuleFormatBuilder().setDecimalSeparator(", vírgula, ").hideIntegerUnits().showZeroInteger().build();

	/**
	 * Real Brasileiro.<br>
	 * Números com duas casas decimais (arredondamento HALF_EVEN), escritos por extenso em reais e centavos.
	 */
	public static final ToWordsDefinedRules BR_REAL_CURRENCY_FORMATTER = new ToWordsRuleFormatBuilder(2, RoundingMode.HALF_EVEN).setIntegerUnits("real", "reais").setDecimalUnits("centavo", "centavos")
			.appendSingularUnitToZero().identifyOmmitedIntegerUnitWhenNoIntegerFound().build();


	/**
	 * This class only holds shared preset constants and is never instantiated. To derive a variant
	 * of a preset, call createBuilerFromCurrentRules() on it. The builder works on a copy, so the
	 * shared constant stays unchanged.
	 */
	private ToWordsEnum() {
	}

}
