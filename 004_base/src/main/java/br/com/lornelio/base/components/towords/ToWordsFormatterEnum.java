package br.com.lornelio.base.components.towords;

/**
 * Enumeração que representa os valores constantes de formatação do texto por extenso.
 */
public enum ToWordsFormatterEnum {
	/**
	 * Assigned to both integer units by the builder's hideIntegerUnits().
	 */
	EMPTY_VALUE(""),
	DEFAULT_DECIMAL_SEPARATOR(" e "),
	
	;
	
	private String value;

	private ToWordsFormatterEnum(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
}
