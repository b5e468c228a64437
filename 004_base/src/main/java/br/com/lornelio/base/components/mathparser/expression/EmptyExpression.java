/*
 * Placeholder expression that evaluates to BigDecimal zero, accepts any expression type, always
 * reports its operands as compatible and copies into a fresh instance.
 */
package br.com.lornelio.base.components.mathparser.expression;

import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;

import java.math.BigDecimal;
import java.math.MathContext;

public class EmptyExpression extends Expression {
	
	@Override
	protected Object resolveExpression(MathContext mc) {
		return BigDecimal.ZERO;
	}
	
	@Override
	public ExpressionTypeEnum getExpressionTypeEnum() {
		return ExpressionTypeEnum.ANY_TYPE;
	}
	
	@Override
	public boolean checkOperandsCompatibility() {
		return true;
	}
	
	/**
	 * Returns zero directly without calling the visitor.
	 */
	@Override
	public Object accept(ExpressionVisitor visitor) {
		return BigDecimal.ZERO;
	}
	
	@Override
	public Expression generateCopy(Object... parameter) {
		return new EmptyExpression();
	}
	
}
