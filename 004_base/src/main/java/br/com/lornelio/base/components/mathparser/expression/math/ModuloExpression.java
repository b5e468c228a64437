/*
 * Computes the remainder of dividing the left operand by the right, shown with the # sign, as one
 * node of an expression tree. Both operands are linked to this node as its parent at construction.
 * resolveExpression evaluates the left subtree and then the right one, and combines them with
 * BigDecimal.remainder under the caller's MathContext. The compatibility check, copy and text form
 * follow the same pattern as the other binary math nodes.
 */
package br.com.lornelio.base.components.mathparser.expression.math;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;

import java.math.BigDecimal;
import java.math.MathContext;

public class ModuloExpression extends Expression {
	
	/**
	 * Dividend of the remainder.
	 */
	private Expression leftOperand;
	/**
	 * Divisor of the remainder; a zero value makes evaluation throw an ArithmeticException.
	 */
	private Expression rightOperand;

	public ModuloExpression(Expression leftOperand, Expression rightOperand) {
		this.leftOperand = leftOperand;
		this.leftOperand.addParent(this);
		this.rightOperand = rightOperand;
		this.rightOperand.addParent(this);
	}

	@Override
	protected Object resolveExpression(MathContext mc) {
		BigDecimal leftResult = (BigDecimal) this.leftOperand.evaluate(mc);
		BigDecimal rightResult = (BigDecimal) this.rightOperand.evaluate(mc);
		// BigDecimal.remainder keeps the sign of the dividend: -7 # 3 gives -1, and 7 # -3 gives
		// 1.
		return leftResult.remainder(rightResult, mc);
	}

	@Override
	public ExpressionTypeEnum getExpressionTypeEnum() {
		return ExpressionTypeEnum.MATH_EXPRESSION;
	}

	@Override
	public boolean checkOperandsCompatibility() {
		// Both subtrees are checked recursively first, and then each operand's type must be in the
		// set that withDefaultValues builds from MATH_EXPRESSION.
		return SimpleValidator.validation()
				.of(this.getLeftOperand().checkOperandsCompatibility()).isTrue().and()
				.of(this.getRightOperand().checkOperandsCompatibility()).isTrue().and()
				.of(this.getLeftOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION)).and()
				.of(this.getRightOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION))
				.isValid();
	}

	@Override
	public Object accept(ExpressionVisitor visitor) {
		return visitor.visit(this);
	}

	@Override
	public Expression generateCopy(Object... parameter) {
		// parameter[0] is the new dividend and parameter[1] the new divisor.
		return new ModuloExpression((Expression)parameter[0], (Expression)parameter[1]).copyAtributesFrom(this);
	}

	public Expression getLeftOperand() {
		return this.leftOperand;
	}

	public Expression getRightOperand() {
		return this.rightOperand;
	}
	
	@Override
	public String toString() {
		// Renders with # rather than %, because % is the text form of the percentage node.
		return super.checkParenthesis(
				this.leftOperand + " # " + this.rightOperand);
	}

}
