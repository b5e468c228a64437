/*
 * Holds one complete set of settings for writing numbers in words: units, scale, rounding mode,
 * suffix, decimal separator and display flags. There are two ways to create one. The protected
 * no-argument constructor starts from default values. The copy constructor takes a snapshot of any
 * ToWordsRepresentationRules implementation. ToWordsRuleFormatBuilder changes its own private
 * instance through the protected setters, and build() then copies that instance, so rules it has
 * already returned stay as they were. createBuilerFromCurrentRules goes the other way, turning a
 * finished rule set back into a builder.
 */
package br.com.lornelio.base.components.towords;

import br.com.lornelio.base.components.towords.base.ToWordsRepresentationRules;

import java.math.RoundingMode;

/**
 * Classe que representa a definição do formatador de texto, implementando a interface {@link ToWordsRepresentationRules}.
 * Os valores default são equivalentes aos da interface {@link ToWordsRepresentationRules}, eles podem ser substituídos a 
 * partir de uma instancia de uma classe que implemente a interface citada, pelo construtor {@link #ToWordsDefinedRules(ToWordsRepresentationRules)}.
 */
public class ToWordsDefinedRules implements ToWordsRepresentationRules {
	/**
	 * Each field stores the value returned by one interface getter; the getters below only return
	 * these fields.
	 */
	private String singularIntegerUnit;
	private String pluralIntegerUnit;
	private String singularDecimalUnit;
	private String pluralDecimalUnit;
	private int scale;
	private RoundingMode roundingMode;
	private String sufix;
	private String decimalSeparator;
	private boolean showDecimalUnit; 
	private boolean showZeroInteger;
	private boolean appendSingularUnitToZero;
	private boolean showIntegerUnitWhenNoDecimalFound; 
	private boolean identifyOmmitedIntegerUnitWhenNoIntegerFound;
	
	
	/**
	 * The no-argument builder constructor calls this. It uses ToWordsRepresentationRules.super to
	 * get the interface default values. Calling this.getScale() and the other getters here would
	 * run the overrides below, which would return the fields while they are still unset (null, 0
	 * or false).
	 */
	protected ToWordsDefinedRules() {
		// The integer units are set directly here instead of coming from the interface defaults. A
		// builder started with no arguments therefore says "inteiro"/"inteiros" unless
		// setIntegerUnits or hideIntegerUnits replaces them.
		this.singularIntegerUnit = "inteiro";
		this.pluralIntegerUnit = "inteiros";
		this.singularDecimalUnit = ToWordsRepresentationRules.super.getSingularDecimalUnit();
		this.pluralDecimalUnit = ToWordsRepresentationRules.super.getPluralDecimalUnit();
		this.scale = ToWordsRepresentationRules.super.getScale();
		this.roundingMode = ToWordsRepresentationRules.super.getRoundingMode();
		this.sufix = ToWordsRepresentationRules.super.getSufix();
		this.decimalSeparator = ToWordsRepresentationRules.super.getDecimalSeparator();
		this.showDecimalUnit = ToWordsRepresentationRules.super.isShowDecimalUnit();
		this.showZeroInteger = ToWordsRepresentationRules.super.isShowZeroInteger();
		this.appendSingularUnitToZero = ToWordsRepresentationRules.super.isAppendSingularUnitToZero();
		this.showIntegerUnitWhenNoDecimalFound = ToWordsRepresentationRules.super.isShowIntegerUnitWhenNoDecimalFound();
		this.identifyOmmitedIntegerUnitWhenNoIntegerFound = ToWordsRepresentationRules.super.isIdentifyOmmitedIntegerUnitWhenNoIntegerFound();
	}
	
	/**
	 * Reads every getter of the source once, so later changes to the source do not reach this
	 * instance. build() and the builder's copy constructor depend on this. Copying the references
	 * is enough because String and RoundingMode are immutable. A null argument throws
	 * NullPointerException at the first getter call.
	 */
	public ToWordsDefinedRules(ToWordsRepresentationRules toWordsRepresentationRules) {
		this.singularIntegerUnit = toWordsRepresentationRules.getSingularIntegerUnit();
		this.pluralIntegerUnit = toWordsRepresentationRules.getPluralIntegerUnit();
		this.singularDecimalUnit = toWordsRepresentationRules.getSingularDecimalUnit();
		this.pluralDecimalUnit = toWordsRepresentationRules.getPluralDecimalUnit();
		this.scale = toWordsRepresentationRules.getScale();
		this.roundingMode = toWordsRepresentationRules.getRoundingMode();
		this.sufix = toWordsRepresentationRules.getSufix();
		this.decimalSeparator = toWordsRepresentationRules.getDecimalSeparator();
		this.showDecimalUnit = toWordsRepresentationRules.isShowDecimalUnit();
		this.showZeroInteger = toWordsRepresentationRules.isShowZeroInteger();
		this.appendSingularUnitToZero = toWordsRepresentationRules.isAppendSingularUnitToZero();
		this.showIntegerUnitWhenNoDecimalFound = toWordsRepresentationRules.isShowIntegerUnitWhenNoDecimalFound();
		this.identifyOmmitedIntegerUnitWhenNoIntegerFound = toWordsRepresentationRules.isIdentifyOmmitedIntegerUnitWhenNoIntegerFound();
	}
	
	
	/**
	 * Transforma a regra de formatação atual em uma instancia {@link ToWordsRuleFormatBuilder}.
	 * Esta abordagem permite com que a formatação seja alterada uma vez estabelecida, evitando reconfigurar todos os seus atributos.
	 * @return
	 */
	public ToWordsRuleFormatBuilder createBuilerFromCurrentRules() {
		// The builder copies this object, so calls made on it do not change these rules. For
		// example, BR_REAL_CURRENCY_FORMATTER.createBuilerFromCurrentRules().setSufix("x").build()
		// gives a new rule set that keeps scale 2 and the real/centavo units, and the original
		// stays unchanged.
		return new ToWordsRuleFormatBuilder(this);
	}
	
	@Override
	public String getSingularIntegerUnit() {
		return singularIntegerUnit;
	}

	@Override
	public String getPluralIntegerUnit() {
		return pluralIntegerUnit;
	}

	@Override
	public String getSingularDecimalUnit() {
		return singularDecimalUnit;
	}
	
	@Override
	public String getPluralDecimalUnit() {
		return pluralDecimalUnit;
	}

	@Override
	public int getScale() {
		return scale;
	}

	@Override
	public RoundingMode getRoundingMode() {
		return roundingMode;
	}

	@Override
	public String getSufix() {
		return sufix;
	}
	
	@Override
	public String getDecimalSeparator() {
		return decimalSeparator;
	}

	@Override
	public boolean isShowDecimalUnit() {
		return showDecimalUnit;
	}

	@Override
	public boolean isShowZeroInteger() {
		return showZeroInteger;
	}

	@Override
	public boolean isAppendSingularUnitToZero() {
		return appendSingularUnitToZero;
	}

	@Override
	public boolean isShowIntegerUnitWhenNoDecimalFound() {
		return showIntegerUnitWhenNoDecimalFound;
	}

	@Override
	public boolean isIdentifyOmmitedIntegerUnitWhenNoIntegerFound() {
		return identifyOmmitedIntegerUnitWhenNoIntegerFound;
	}


	/**
	 * The setters are protected so that only this package or subclasses can change a rule set;
	 * ToWordsRuleFormatBuilder uses them on its own instance. They are final so a subclass cannot
	 * change how values are stored.
	 */
	protected final void setSingularIntegerUnit(String singularIntegerUnit) {
		this.singularIntegerUnit = singularIntegerUnit;
	}

	protected final void setPluralIntegerUnit(String pluralIntegerUnit) {
		this.pluralIntegerUnit = pluralIntegerUnit;
	}

	protected final void setSingularDecimalUnit(String singularDecimalUnit) {
		this.singularDecimalUnit = singularDecimalUnit;
	}

	protected final void setPluralDecimalUnit(String pluralDecimalUnit) {
		this.pluralDecimalUnit = pluralDecimalUnit;
	}

	/**
	 * No range check: any int, including a negative one, is stored as given.
	 */
	protected final void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 * Not checked for null; the value is stored as given.
	 */
	protected final void setRoundingMode(RoundingMode roundingMode) {
		this.roundingMode = roundingMode;
	}

	protected final void setSufix(String sufix) {
		this.sufix = sufix;
	}

	protected final void setDecimalSeparator(String decimalSeparator) {
		this.decimalSeparator = decimalSeparator;
	}

	protected final void setShowDecimalUnit(boolean showDecimalUnit) {
		this.showDecimalUnit = showDecimalUnit;
	}

	protected final void setShowZeroInteger(boolean showZeroInteger) {
		this.showZeroInteger = showZeroInteger;
	}

	protected final void setAppendSingularUnitToZero(boolean appendSingularUnitToZero) {
		this.appendSingularUnitToZero = appendSingularUnitToZero;
	}

	protected final void setShowIntegerUnitWhenNoDecimalFound(boolean showIntegerUnitWhenNoDecimalFound) {
		this.showIntegerUnitWhenNoDecimalFound = showIntegerUnitWhenNoDecimalFound;
	}

	protected final void setIdentifyOmmitedIntegerUnitWhenNoIntegerFound(boolean identifyOmmitedIntegerUnitWhenNoIntegerFound) {
		this.identifyOmmitedIntegerUnitWhenNoIntegerFound = identifyOmmitedIntegerUnitWhenNoIntegerFound;
	}

}
