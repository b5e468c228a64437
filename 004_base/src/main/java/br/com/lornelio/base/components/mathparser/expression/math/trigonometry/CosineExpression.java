/*
 * Computes the cosine of one sub-expression as a math expression tree node, using
 * BigDecimalMath.cos at the precision of the given MathContext. The constructor registers this
 * node as the operand's parent. The compatibility check recurses into the operand before it tests
 * the operand's type.
 */
package br.com.lornelio.base.components.mathparser.expression.math.trigonometry;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;

import ch.obermuhlner.math.big.BigDecimalMath;

import java.math.BigDecimal;
import java.math.MathContext;

public class CosineExpression extends Expression {

	private Expression operand;

	public CosineExpression(Expression operand) {
		this.operand = operand;
		this.operand.addParent(this);
	}

	public Expression getOperand() {
		return operand;
	}

	@Override
	protected Object resolveExpression(MathContext mc) {
		// The operand must evaluate to a BigDecimal, or ClassCastException is thrown.
		BigDecimal result = (BigDecimal) this.operand.evaluate(mc);
		
		// The operand is taken in radians, so cos(0) = 1 and cos(π) = -1. An operand given in
		// degrees has to pass through DegreeToRadianConvertionExpression first.
		return BigDecimalMath.cos(result, mc);
	}

	@Override
	public ExpressionTypeEnum getExpressionTypeEnum() {
		return ExpressionTypeEnum.MATH_EXPRESSION;
	}

	@Override
	public boolean checkOperandsCompatibility() {
		// Passes only if the operand's subtree is compatible and its type is in the set built from
		// MATH_EXPRESSION.
		return SimpleValidator.validation()
		.of(this.getOperand().checkOperandsCompatibility())
		.isTrue()
		.and()
		.of(this.getOperand().getExpressionTypeEnum())
		.isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION))
		.isValid();
	}

	@Override
	public Object accept(ExpressionVisitor visitor) {
		return visitor.visit(this);
	}

	@Override
	public Expression generateCopy(Object... parameter) {
		// parameter[0] becomes the copy's operand, and this node's attributes are then applied
		// through copyAtributesFrom.
		return new CosineExpression((Expression) parameter[0]).copyAtributesFrom(this);
	}
	
	@Override
	public String toString() {
		return this.checkParenthesis("cos(" + this.operand + ")");
	}

}
