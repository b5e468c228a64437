/*
 * Computes the natural logarithm of a sub-expression as a one-operand node of an expression tree.
 * The constructor links the operand to this node as its parent. resolveExpression evaluates the
 * operand and passes it through Math.log, so the result has double precision and the MathContext
 * given does not round it. The compatibility check, copy and text form match the other
 * single-operand math nodes.
 */
package br.com.lornelio.base.components.mathparser.expression.math;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;

import java.math.BigDecimal;
import java.math.MathContext;

public class NaturalLogarithmExpression extends Expression {
	
	private Expression operand;
	
	public NaturalLogarithmExpression(Expression operand) {
		this.operand = operand;
		// The operand must be non-null, because addParent is called on it straight away.
		this.operand.addParent(this);
	}

	@Override
	protected Object resolveExpression(MathContext mc) {
		BigDecimal result = (BigDecimal) this.operand.evaluate(mc);
		// ln(1) gives 0.0 and ln(e) gives about 1.0. An operand of zero gives negative infinity
		// and a negative operand gives NaN; BigDecimal.valueOf rejects both with a
		// NumberFormatException. Very large BigDecimals become infinity when converted to double.
		return BigDecimal.valueOf(Math.log(result.doubleValue()));
	}

	@Override
	public ExpressionTypeEnum getExpressionTypeEnum() {
		return ExpressionTypeEnum.MATH_EXPRESSION;
	}

	@Override
	public boolean checkOperandsCompatibility() {
		// The subtree's own check runs first, and then its type must be in the set that
		// withDefaultValues builds from MATH_EXPRESSION.
		return SimpleValidator.validation()
				.of(this.getOperand().checkOperandsCompatibility()).isTrue().and()
				.of(this.getOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION))
				.isValid();
	}

	@Override
	public Object accept(ExpressionVisitor visitor) {
		return visitor.visit(this);
	}

	@Override
	public Expression generateCopy(Object... parameter) {
		// parameter[0] becomes the operand of the copy.
		return new NaturalLogarithmExpression((Expression) parameter[0]).copyAtributesFrom(this);
	}

	public Expression getOperand() {
		return this.operand;
	}
	
	@Override
	public String toString() {
		return super.checkParenthesis("ln(" + this.operand + ")");
	}

}
