/*
 * Leaf of the expression tree that holds a literal or a variable as text, together with its
 * ValueType. On evaluation the text becomes a Boolean, a LocalDateTime, a BigDecimal rounded to
 * the MathContext, e or pi, or the string itself. Variables instead return the object that
 * setCurrentValue last put in the inherited cache. Assigning a new variable value clears the
 * cached results of the expressions above it, so those results are recomputed.
 */
package br.com.lornelio.base.components.mathparser.expression;

import br.com.lornelio.base.components.mathparser.expression.math.ProductOfSequenceExpression;
import br.com.lornelio.base.components.mathparser.expression.math.SummationExpression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.expression.type.ValueType;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.exceptions.NotYetImplementedException;
import br.com.lornelio.base.exceptions.infrastructure.ExpressionParsingException;

import ch.obermuhlner.math.big.BigDecimalMath;

import java.math.BigDecimal;
import java.math.MathContext;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class Value extends Expression {
	
	/**
	 * Length of dd.MM.yyyy: 2+1+2+1+4 = 10 characters.
	 */
	private static final int DATE_ONLY_STRING_LENGTH = 10;
	/**
	 * Length of dd.MM.yyyy-HH:mm:ss: 10 for the date, 1 for the hyphen and 8 for the time, 19 in
	 * all.
	 */
	private static final int DATETIME_STRING_LENGTH = 19;	
	private static final DateTimeFormatter LOCAL_DATE_FORMATTER = DateTimeFormatter.ofPattern("dd.MM.yyyy");
	private static final DateTimeFormatter LOCAL_DATETIME_FORMATTER = DateTimeFormatter.ofPattern("dd.MM.yyyy-HH:mm:ss");
	
	private String currentValue;
	private ValueType valueType;	
	private String variableName;
	private ExpressionTypeEnum expressionTypeEnum;
	
	public Value(String currentValue, ValueType valueType) {
		this.currentValue = currentValue;		
		this.valueType = valueType;
		
		setExpressionType(valueType);
	}
	
	public Value(String currentValue, ValueType valueType, String variableName) {
		this(currentValue, valueType);
		this.variableName = variableName;
	}
	
	/**
	 * A null type leaves the category null; an unlisted type throws NotYetImplementedException.
	 */
	private void setExpressionType(ValueType valueType) {
		if(valueType != null) {
			switch(valueType) {
			case BOOLEAN:
				expressionTypeEnum = ExpressionTypeEnum.BOOLEAN_EXPRESSION;
				break;			
			case DATETIME:
				expressionTypeEnum = ExpressionTypeEnum.DATE_EXPRESSION;
				break;
			case FLOAT:
			case INTEGER:
			case SEQUENCE_VARIABLE:
			case EULER_NUMBER:
			case PI:
				expressionTypeEnum = ExpressionTypeEnum.MATH_EXPRESSION;
				break;
			case STRING: 
				expressionTypeEnum = ExpressionTypeEnum.STRING_EXPRESSION;
				break;
			case VARIABLE:
				expressionTypeEnum = ExpressionTypeEnum.ANY_TYPE;
				break;
			default:
				throw new NotYetImplementedException("Tipo de valor não implementado: " + valueType);
			}
		}
	}
	
	public void setExpressionType(ExpressionTypeEnum expressionTypeEnum) {
		this.expressionTypeEnum = expressionTypeEnum;
	}
	
	@Override
	public boolean checkOperandsCompatibility() {
		return true;
	}
	
	@Override
	protected Object resolveExpression(MathContext mc) {
		// A null text yields null, which Expression.evaluate turns into a NullPointerException.
		if (currentValue == null)
			return null;
		
		switch(valueType) {
		case BOOLEAN:
			return  Boolean.parseBoolean(currentValue);
		case DATETIME:
			return convertDate();
		case FLOAT:
		case INTEGER:
			// Parsing with the MathContext rounds the literal, so at precision 3 the text 3.14159
			// becomes 3.14.
			return new BigDecimal(currentValue, mc);
		case SEQUENCE_VARIABLE:
		case VARIABLE:
			return getCache();
		case EULER_NUMBER:
			return BigDecimalMath.e(mc);
		case PI:
			return BigDecimalMath.pi(mc);
		case STRING: 
			return currentValue;
		default:
			throw new NotYetImplementedException("Tipo de valor não implementado : " + this.valueType);
		}
	}
	
	@Override
	public ExpressionTypeEnum getExpressionTypeEnum() {
		return this.expressionTypeEnum;
	}
	
	private LocalDateTime convertDate() {
		try {
			// Ten characters give a date at midnight and nineteen give a full date-time. Any other
			// length, or text the formatter rejects, ends in ExpressionParsingException.
			if(currentValue.length() == DATE_ONLY_STRING_LENGTH) {
				return LocalDateTime.of(
						LocalDate.parse(currentValue, LOCAL_DATE_FORMATTER),
						LocalTime.of(0, 0, 0));
			} else if (currentValue.length() == DATETIME_STRING_LENGTH) {
				return LocalDateTime.parse(currentValue, LOCAL_DATETIME_FORMATTER);
			}
		} catch (Exception e) {
			throw new ExpressionParsingException(String.format("Data mal formada: '%s'. "
					+ "Deve seguir o modelo 'dd.MM.yyyy' ou 'dd.MM.yyyy-HH:mm:ss'", currentValue), e); 
		}
		
		throw new ExpressionParsingException(String.format("Data mal formada: '%s'. "
				+ "Deve seguir o modelo 'dd.MM.yyyy' ou 'dd.MM.yyyy-HH:mm:ss'", currentValue));
	}

	// TODO: Precisa de mais estudos para validar a hipótese de substituir esse método
	public void setCurrentValue(Object value) {
		// Does nothing when the new value has the cache's class and compares equal. compareTo is
		// checked first, so BigDecimal 1.0 and 1.00 count as equal even though equals would reject
		// them. A null value fails with NullPointerException.
		boolean isCurrentValueAndCacheSameType = currentValue != null && this.getCache() != null && 
				this.getCache().getClass().equals(value.getClass()); 
		boolean isCurrentValueAndCacheEquals = false;
		
		if (isCurrentValueAndCacheSameType) {		
			isCurrentValueAndCacheEquals =
				value instanceof Comparable && ((Comparable)value).compareTo(this.getCache()) == 0 ||
				value.equals(this.getCache());
		}
		
		// evita apagar o cache de um valor sem que o valor tenha mudado
		if (isCurrentValueAndCacheSameType && isCurrentValueAndCacheEquals) return;
		
		currentValue = value.toString();
		
		// se for variável de iterações, faz limpeza nas expressões usadas com múltiplos cálculos de resultados diferentes
		if(ValueType.SEQUENCE_VARIABLE.equals(valueType)) {
			// For a sequence variable, clearing climbs through the parents but stops after
			// clearing the first SummationExpression or ProductOfSequenceExpression on each path.
			// The parents of that expression keep their cached results.
			List<Class<? extends Expression>> barrierClasses = new ArrayList<>();
			barrierClasses.add(SummationExpression.class);
			barrierClasses.add(ProductOfSequenceExpression.class);
			
			clearCache(barrierClasses);
		} else {
			clearCache();
		}
		
		// This must come after the clearing, which also empties this node's own cache; variables
		// resolve to this object.
		this.setCache(value);
	}
	
	@Override
	public Object accept(ExpressionVisitor visitor) {
		return visitor.visit(this);
	}
	
	@Override
	public Expression generateCopy(Object ... parameter) {
		// The copy starts with no parents and takes its category from the ValueType again. It
		// copies the cache, the cache flag and the parenthesis flag from this value.
		return new Value(currentValue, valueType, variableName)
				.copyAtributesFrom(this);
	}	

	public String getVariableName() {
		return variableName;
	}

	
	public String getCurrentValue() {
		return currentValue;
	}

	public ValueType getValueType() {
		return valueType;
	}

	@Override
	public String toString() {
		// Shows the variable name until a value is set, then shows the value text.
		return this.checkParenthesis(currentValue == null ? variableName: currentValue);
	}
}
