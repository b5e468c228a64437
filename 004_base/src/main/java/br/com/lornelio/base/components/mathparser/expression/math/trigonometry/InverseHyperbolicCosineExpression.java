/*
 * Computes the inverse hyperbolic cosine of one operand expression as an arbitrary-precision
 * BigDecimal and acts as a node of the parsed expression tree. The constructor registers this node
 * as the operand's parent. resolveExpression evaluates the operand under the caller's MathContext
 * and passes the value to BigDecimalMath.acosh. checkOperandsCompatibility lets the tree be
 * checked before evaluation.
 */
package br.com.lornelio.base.components.mathparser.expression.math.trigonometry;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;

import ch.obermuhlner.math.big.BigDecimalMath;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Operação para fazer o cosseno hiperbólico inverso de um número
 */
public class InverseHyperbolicCosineExpression extends Expression {

	private Expression operand;

	public InverseHyperbolicCosineExpression(Expression operand) {
		this.operand = operand;
		// A null operand fails here with a NullPointerException, so every node always has an
		// operand.
		this.operand.addParent(this);
	}

	public Expression getOperand() {
		return operand;
	}

	@Override
	protected Object resolveExpression(MathContext mc) {
		// If the operand yields anything other than a BigDecimal, this cast throws
		// ClassCastException; the type check in checkOperandsCompatibility is what screens for
		// that.
		BigDecimal result = (BigDecimal) this.operand.evaluate(mc);
		// acosh is only defined for inputs of at least 1; for example, acosh(1) = 0.
		return BigDecimalMath.acosh(result, mc);
	}

	@Override
	public ExpressionTypeEnum getExpressionTypeEnum() {
		return ExpressionTypeEnum.MATH_EXPRESSION;
	}

	@Override
	public boolean checkOperandsCompatibility() {
		return SimpleValidator.validation()
				.of(getOperand().checkOperandsCompatibility()).isTrue()

				.and().of(getOperand().getExpressionTypeEnum())
				.isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION)).isValid();
	}

	@Override
	public Object accept(ExpressionVisitor visitor) {
		return visitor.visit(this);
	}

	@Override
	public Expression generateCopy(Object... parameter) {
		// parameter[0] must be the replacement operand; an empty array throws
		// ArrayIndexOutOfBoundsException.
		return new InverseHyperbolicCosineExpression((Expression) parameter[0]).copyAtributesFrom(this);
	}

	@Override
	public String toString() {
		return checkParenthesis("acosh(" + operand + ")");
	}

}
