package br.com.lornelio.base.components.mathparser.expression.type;

/**
 * Tipo de um valor (constante, variável ou índice de sequência) da expressão.
 */
public enum ValueType {
	INTEGER,
	FLOAT,
	BOOLEAN,
	STRING,
	DATETIME,
	VARIABLE,
	SEQUENCE_VARIABLE,
	PI,
	EULER_NUMBER
}
