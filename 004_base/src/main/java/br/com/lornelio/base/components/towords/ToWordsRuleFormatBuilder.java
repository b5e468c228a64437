package br.com.lornelio.base.components.towords;

import br.com.lornelio.base.components.towords.base.ToWordsRepresentationRules;

import java.math.RoundingMode;

/**
 * Objeto que representa a construção de uma instancia de {@link ToWordsDefinedRules}.
 * Pra construir um objeto de regra, instancie o builder, utilize os métodos encadeados para configurar a preferência 
 * da formatação e finalize com o método {@link #build()}.
 */
public class ToWordsRuleFormatBuilder {

	/**
	 * Working copy edited by the chained methods. It is never handed out: build() copies it, so
	 * one builder can produce several independent rule sets, and later edits do not reach rules
	 * already built.
	 */
	private ToWordsDefinedRules buildingRules;

	/**
	 * Instancia um builder, iniciando ele com os valores default de {@link ToWordsRepresentationRules}.
	 */
	public ToWordsRuleFormatBuilder() {
		buildingRules = new ToWordsDefinedRules();
	}

	/**
	 * Instancia um builder, iniciando ele com os valores de uma implementação de {@link ToWordsRepresentationRules}, sendo esta instancia independente.
	 * @param rules
	 */
	public ToWordsRuleFormatBuilder(ToWordsRepresentationRules rules) {
		// Copies the given rules, so editing this builder leaves the source untouched, such as a
		// ToWordsEnum preset.
		buildingRules = new ToWordsDefinedRules(rules);
	}

	/**
	 * Instancia um builder com as representações default, utilizando a escala (quantidade de casas decimais) e o
	 * arredondamento informados.
	 * @param scale - a quantidade de casas decimais para aplicação do arredondamento
	 * @param roundingMode - o tipo de algoritmo de arredondamento
	 */
	public ToWordsRuleFormatBuilder(int scale, RoundingMode roundingMode) {
		// this() must run first to load the defaults. Only scale and rounding mode are then
		// overridden, e.g. (2, HALF_EVEN) for two-decimal currency.
		this();
		buildingRules.setScale(scale);
		buildingRules.setRoundingMode(roundingMode);
	}

	/**
	 * Cria uma instancia de {@link ToWordsDefinedRules} com as configurações atuais do builder.
	 * O conteúdo não é atrelado, ou seja, alterando o builder não modifica a regra construída.
	 * @return
	 */
	public ToWordsDefinedRules build() {
		// Returns a fresh copy on each call, and the builder stays usable afterwards.
		return new ToWordsDefinedRules(buildingRules);
	}

	/**
	 * Define a principal unidade de medida do número, como "real" para "12,55 reais".
	 * @param singular - expressão representativa da unidade indicando quantidade singular, como "real" em "1 real"
	 * @param plural - expressão representativa da unidade indicando quantidade plural, como "reais" em "5 reais"
	 * @return
	 */
	public ToWordsRuleFormatBuilder setIntegerUnits(String singular, String plural) {
		// Both forms are set together. Whichever of this and hideIntegerUnits() is called last
		// decides the units.
		buildingRules.setSingularIntegerUnit(singular);
		buildingRules.setPluralIntegerUnit(plural);
		return this;
	}

	/**
	 * Define a unidade de medida decimal, como "centavo" para "12,55 reais".
	 * @param singular - expressão representativa da unidade indicando quantidade singular, como "centavo" em "1 centavo"
	 * @param plural - expressão representativa da unidade indicando quantidade plural, como "centavos" em "70 centavos"
	 * @return
	 */
	public ToWordsRuleFormatBuilder setDecimalUnits(String singular, String plural) {
		buildingRules.setSingularDecimalUnit(singular);
		buildingRules.setPluralDecimalUnit(plural);
		return this;
	}

	/**
	 * Indica que o número será sufixado pela expressão a seguir, no fim da expressão.
	 * @param sufix - uma expressão para sufixar o número, como "por cento" para a expressão "12 por cento"
	 * @return
	 */
	public ToWordsRuleFormatBuilder setSufix(String sufix) {
		buildingRules.setSufix(sufix);
		return this;
	}

	/**
	 * Define o caracter de separação de unidades inteiras de decimais, como "vírgula" para o número escrito "doze vírgula cinco e cinco".
	 * @param decimalSeparator - a expressão de separação de unidades inteiras de decimais
	 * @return
	 */
	public ToWordsRuleFormatBuilder setDecimalSeparator(String decimalSeparator) {
		buildingRules.setDecimalSeparator(decimalSeparator);
		return this;
	}

	/**
	 * Define que a unidade decimal será apresentada.
	 * @return
	 */
	public ToWordsRuleFormatBuilder showDecimalUnit() {
		buildingRules.setShowDecimalUnit(true);
		return this;
	}

	/**
	 * Define que a unidade decimal não será apresentada.
	 * @return
	 */
	public ToWordsRuleFormatBuilder hideDecimalUnit() {
		buildingRules.setShowDecimalUnit(false);
		return this;
	}

	/**
	 * Define que as unidades inteiras (singular e plural) não serão apresentadas.
	 * @return
	 */
	public ToWordsRuleFormatBuilder hideIntegerUnits() {
		// Hides the units by blanking both strings rather than by a flag, so a later
		// setIntegerUnits() call brings them back.
		buildingRules.setSingularIntegerUnit(ToWordsFormatterEnum.EMPTY_VALUE.getValue());
		buildingRules.setPluralIntegerUnit(ToWordsFormatterEnum.EMPTY_VALUE.getValue());
		return this;
	}

	/**
	 * Define que a parte inteira 0 deve ser apresentada.
	 * @return
	 */
	public ToWordsRuleFormatBuilder showZeroInteger() {
		buildingRules.setShowZeroInteger(true);
		return this;
	}

	/**
	 * Define que a parte inteira 0 não deve ser apresentada.
	 * @return
	 */
	public ToWordsRuleFormatBuilder hideZeroInteger() {
		buildingRules.setShowZeroInteger(false);
		return this;
	}

	/**
	 * Define que um número com parte inteira 0 será acompanhado da unidade inteira singular.
	 * @see #identifyOmmitedIntegerUnitWhenNoIntegerFound()
	 * @return
	 */
	public ToWordsRuleFormatBuilder appendSingularUnitToZero() {
		buildingRules.setAppendSingularUnitToZero(true);
		return this;
	}

	/**
	 * Se a parte decimal não existir, a unidade inteira não será apresentada.
	 * @return
	 */
	public ToWordsRuleFormatBuilder hideIntegerUnitWhenNoDecimalFound() {
		buildingRules.setShowIntegerUnitWhenNoDecimalFound(false);
		return this;
	}

	/**
	 * Identifica a unidade inteira omitida quando o número não possui parte inteira.
	 * @return
	 */
	public ToWordsRuleFormatBuilder identifyOmmitedIntegerUnitWhenNoIntegerFound() {
		buildingRules.setIdentifyOmmitedIntegerUnitWhenNoIntegerFound(true);
		return this;
	}

}
