/*
 * Computes the two-argument arctangent of two sub-expressions as a math expression tree node. Both
 * operands are assigned before either one gets this node registered as its parent. Evaluation
 * resolves the left operand, then the right, under one MathContext and passes both to
 * BigDecimalMath.atan2.
 */
package br.com.lornelio.base.components.mathparser.expression.math.trigonometry;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;

import ch.obermuhlner.math.big.BigDecimalMath;

import java.math.BigDecimal;
import java.math.MathContext;

public class Arctangent2Expression extends Expression {

	private Expression leftOperand;
	
	private Expression rightOperand;
	
	public Arctangent2Expression(Expression leftOperand, Expression rightOperand) {
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;
		
		this.leftOperand.addParent(this);
		this.rightOperand.addParent(this);
	}
	
	public Expression getLeftOperand() {
		return leftOperand;
	}
	
	public Expression getRightOperand() {
		return rightOperand;
	}

	@Override
	protected Object resolveExpression(MathContext mc) {
		// Both results must be BigDecimal, or ClassCastException is thrown.
		BigDecimal leftResult = (BigDecimal) this.leftOperand.evaluate(mc);
		BigDecimal rightResult = (BigDecimal) this.rightOperand.evaluate(mc);

		// The left value is passed as y and the right as x, giving the angle of the point (x, y)
		// in radians. For example, atan2(1, 1) ≈ 0.7854 and atan2(1, -1) ≈ 2.3562. When both
		// values are zero there is no defined angle.
		return BigDecimalMath.atan2(leftResult, rightResult, mc);
	}

	@Override
	public ExpressionTypeEnum getExpressionTypeEnum() {
		return ExpressionTypeEnum.MATH_EXPRESSION;
	}

	@Override
	public boolean checkOperandsCompatibility() {
		// Passes only when both subtrees pass their own check and both operand types are in the
		// set built from MATH_EXPRESSION.
		return SimpleValidator.validation()
				.of(this.getLeftOperand().checkOperandsCompatibility())
					.isTrue()
					.and()
				.of(this.getRightOperand().checkOperandsCompatibility())
					.isTrue()
					.and()
				.of(this.getLeftOperand().getExpressionTypeEnum())
					.isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION))
					.and()
				.of(this.getRightOperand().getExpressionTypeEnum())
					.isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION))
					.isValid();
	}

	@Override
	public Object accept(ExpressionVisitor visitor) {
		return visitor.visit(this);
	}
	
	@Override
	public Expression generateCopy(Object... parameter) {
		// parameter[0] and parameter[1] become the left and right operands, in that order, and
		// then copyAtributesFrom(this) is applied.
		return new Arctangent2Expression((Expression) parameter[0], (Expression) parameter[1]).copyAtributesFrom(this);
	}
	
	@Override
	public String toString() {
		return this.checkParenthesis("atan2(" + this.leftOperand + ", " + this.rightOperand + ")");
	}
	
}
