/*
 * Represents a three-way choice node in an expression tree. The constructor links the condition
 * and both branches to this node as their parent. Evaluation computes the condition and then only
 * the branch it selects. The compatibility check requires all three children to pass their own
 * checks and the condition to be boolean-typed or of undetermined type, and visitors reach the
 * children through the three getters.
 */
package br.com.lornelio.base.components.mathparser.expression.others;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;

import java.math.MathContext;

/**
 * Expressão condicional simples: if(condição, valor se verdadeiro, valor se falso)
 */
public class SimpleConditionExpression extends Expression {

	private final Expression conditionExpression;
	private final Expression trueConditionExpression;
	private final Expression falseConditionExpression;

	/**
	 * Each argument must be non-null, because addParent is called on it immediately; a null child
	 * fails here with a NullPointerException.
	 */
	public SimpleConditionExpression(Expression conditionExpression, Expression trueConditionExpression,
			Expression falseConditionExpression) {
		this.conditionExpression = conditionExpression;
		this.conditionExpression.addParent(this);
		this.trueConditionExpression = trueConditionExpression;
		this.trueConditionExpression.addParent(this);
		this.falseConditionExpression = falseConditionExpression;
		this.falseConditionExpression.addParent(this);
	}

	@Override
	protected Object resolveExpression(MathContext mc) {
		// The cast fails with ClassCastException when the condition yields something other than a
		// Boolean, and a null result fails when it is unboxed in the ternary below.
		Boolean condition = (Boolean) conditionExpression.evaluate(mc);
		// Only the chosen branch is evaluated, so a failure inside the other branch is never
		// triggered for this condition value.
		return condition ? trueConditionExpression.evaluate(mc) : falseConditionExpression.evaluate(mc);
	}

	@Override
	public ExpressionTypeEnum getExpressionTypeEnum() {
		// Reported as ANY_TYPE because the two branches may produce different types, so the result
		// type is known only after evaluation.
		return ExpressionTypeEnum.ANY_TYPE;
	}

	@Override
	public boolean checkOperandsCompatibility() {
		// The type rule covers only the condition: the branches just need to pass their own
		// checks, so a numeric true branch next to a string false branch is accepted here.
		return SimpleValidator.validation()
				.of(conditionExpression.checkOperandsCompatibility()).isTrue()
				.and().of(trueConditionExpression.checkOperandsCompatibility()).isTrue()
				.and().of(falseConditionExpression.checkOperandsCompatibility()).isTrue()
				.and().of(conditionExpression.getExpressionTypeEnum())
				.isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.BOOLEAN_EXPRESSION))
				.isValid();
	}

	@Override
	public Object accept(ExpressionVisitor visitor) {
		return visitor.visit(this);
	}

	@Override
	public Expression generateCopy(Object... parameter) {
		// Parameters are taken by position as condition, true branch, false branch; fewer than
		// three elements throws ArrayIndexOutOfBoundsException and a non-Expression element throws
		// ClassCastException.
		return new SimpleConditionExpression((Expression) parameter[0], (Expression) parameter[1], (Expression) parameter[2])
				.copyAtributesFrom(this);
	}

	public Expression getConditionExpression() {
		return conditionExpression;
	}

	public Expression getTrueConditionExpression() {
		return trueConditionExpression;
	}

	public Expression getFalseConditionExpression() {
		return falseConditionExpression;
	}

	@Override
	public String toString() {
		return checkParenthesis("if(" + conditionExpression + ", " + trueConditionExpression + ", " + falseConditionExpression + ")");
	}

}
