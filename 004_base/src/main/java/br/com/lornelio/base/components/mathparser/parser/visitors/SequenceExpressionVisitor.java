/*
 * Walks an expression tree depth first and records each Value of type SEQUENCE_VARIABLE it meets,
 * in visit order, into a list that callers read afterwards through getSequenceVariables. Each
 * visit method except the one for Value forwards the node's sub-expressions to visitAll, which
 * dispatches each back through accept so the matching overload runs. Only the two sequence nodes
 * limit the descent: they visit their bounds but not their bodies. The visitor holds state between
 * calls, so a fresh instance per walk keeps results from different trees apart.
 */
package br.com.lornelio.base.components.mathparser.parser.visitors;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.Value;
import br.com.lornelio.base.components.mathparser.expression.date.DateMinusExpression;
import br.com.lornelio.base.components.mathparser.expression.date.DatePlusExpression;
import br.com.lornelio.base.components.mathparser.expression.date.DateSetExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.AndExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.EqualsExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.GreaterOrEqualThanExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.GreaterThanExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.LessOrEqualThanExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.LessThanExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.NegationExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.NotEqualsExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.OrExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.XorExpression;
import br.com.lornelio.base.components.mathparser.expression.math.BinaryLogarithmExpression;
import br.com.lornelio.base.components.mathparser.expression.math.CommonLogarithmExpression;
import br.com.lornelio.base.components.mathparser.expression.math.DivisionExpression;
import br.com.lornelio.base.components.mathparser.expression.math.ExponentiationExpression;
import br.com.lornelio.base.components.mathparser.expression.math.FactorialExpression;
import br.com.lornelio.base.components.mathparser.expression.math.LogarithmExpression;
import br.com.lornelio.base.components.mathparser.expression.math.MinusParenthesisExpression;
import br.com.lornelio.base.components.mathparser.expression.math.ModuloExpression;
import br.com.lornelio.base.components.mathparser.expression.math.ModulusExpression;
import br.com.lornelio.base.components.mathparser.expression.math.MultiplicationExpression;
import br.com.lornelio.base.components.mathparser.expression.math.NaturalLogarithmExpression;
import br.com.lornelio.base.components.mathparser.expression.math.PercentualExpression;
import br.com.lornelio.base.components.mathparser.expression.math.ProductOfSequenceExpression;
import br.com.lornelio.base.components.mathparser.expression.math.SquareRootsExpression;
import br.com.lornelio.base.components.mathparser.expression.math.SubtractionExpression;
import br.com.lornelio.base.components.mathparser.expression.math.SumExpression;
import br.com.lornelio.base.components.mathparser.expression.math.SummationExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.ArccosineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.ArcsineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.Arctangent2Expression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.ArctangentExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.CosineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.DegreeToRadianConvertionExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.HyperbolicCosineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.HyperbolicSineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.HyperbolicTangentExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.InverseHyperbolicCosineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.InverseHyperbolicSineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.InverseHyperbolicTangentExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.SineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.TangentExpression;
import br.com.lornelio.base.components.mathparser.expression.others.ComplexConditionExpression;
import br.com.lornelio.base.components.mathparser.expression.others.Function;
import br.com.lornelio.base.components.mathparser.expression.others.RoundingExpression;
import br.com.lornelio.base.components.mathparser.expression.others.SimpleConditionExpression;
import br.com.lornelio.base.components.mathparser.expression.type.ValueType;

import java.util.ArrayList;
import java.util.List;

/**
 * Coleta os índices (variáveis de sequência) do corpo de um somatório ou produtório,
 * sem descer no corpo das sequências aninhadas, que têm o seu próprio índice.
 */
public class SequenceExpressionVisitor implements ExpressionVisitor {

	/**
	 * Accumulates across every accept call made with this instance and is never cleared.
	 * Occurrences are not merged, so a body that uses the same index in two separate Value nodes
	 * yields two entries.
	 */
	private final List<Value> sequenceVariables = new ArrayList<>();

	/**
	 * Returns the live list rather than a copy, so changes made by the caller alter this visitor's
	 * state.
	 */
	public List<Value> getSequenceVariables() {
		return sequenceVariables;
	}

	/**
	 * Visits the given expressions left to right, so list order follows argument order, left
	 * operand before right. The result is always null because findings go into the field instead
	 * of the return value. A null element would throw NullPointerException at accept.
	 */
	private Object visitAll(Expression... expressions) {
		for (Expression expression : expressions) {
			expression.accept(this);
		}
		return null;
	}

	/**
	 * Binary nodes pass their left operand, then their right operand; date operations are searched
	 * the same way as arithmetic ones.
	 */
	@Override
	public Object visit(DateMinusExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(DatePlusExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(DateSetExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(AndExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(EqualsExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(GreaterOrEqualThanExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(GreaterThanExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(LessOrEqualThanExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(LessThanExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	/**
	 * Unary nodes pass their single operand.
	 */
	@Override
	public Object visit(NegationExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(NotEqualsExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(OrExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(XorExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(BinaryLogarithmExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(CommonLogarithmExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(DivisionExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(ExponentiationExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(FactorialExpression expression) {
		return visitAll(expression.getOperand());
	}

	/**
	 * Both operands are searched, unlike the one-operand logarithms around it.
	 */
	@Override
	public Object visit(LogarithmExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(MinusParenthesisExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(ModuloExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(ModulusExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(MultiplicationExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(NaturalLogarithmExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(PercentualExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(SquareRootsExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(SubtractionExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(SumExpression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	/**
	 * The bounds belong to the enclosing scope, so an outer index used in a nested bound is still
	 * collected. For example, with a nested summation whose end bound is i and whose body uses j,
	 * i is recorded and j is not.
	 */
	@Override
	public Object visit(SummationExpression expression) {
		// o corpo de uma sequência aninhada tem o seu próprio índice
		return visitAll(expression.getStartIndex(), expression.getEndIndex());
	}

	/**
	 * Same rule as for summation: only the start and end bounds are searched, never the body.
	 */
	@Override
	public Object visit(ProductOfSequenceExpression expression) {
		// o corpo de uma sequência aninhada tem o seu próprio índice
		return visitAll(expression.getStartIndex(), expression.getEndIndex());
	}

	@Override
	public Object visit(DegreeToRadianConvertionExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(SineExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(CosineExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(TangentExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(ArcsineExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(ArccosineExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(ArctangentExpression expression) {
		return visitAll(expression.getOperand());
	}

	/**
	 * The two-argument arctangent searches both operands in order.
	 */
	@Override
	public Object visit(Arctangent2Expression expression) {
		return visitAll(expression.getLeftOperand(), expression.getRightOperand());
	}

	@Override
	public Object visit(HyperbolicSineExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(HyperbolicCosineExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(HyperbolicTangentExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(InverseHyperbolicSineExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(InverseHyperbolicCosineExpression expression) {
		return visitAll(expression.getOperand());
	}

	@Override
	public Object visit(InverseHyperbolicTangentExpression expression) {
		return visitAll(expression.getOperand());
	}

	/**
	 * Searches the condition first, then the true and false branches; both branches are searched
	 * even though evaluation uses only one of them.
	 */
	@Override
	public Object visit(SimpleConditionExpression expression) {
		return visitAll(expression.getConditionExpression(), expression.getTrueConditionExpression(),
				expression.getFalseConditionExpression());
	}

	/**
	 * Copies the sub-expression list into an array for visitAll; an empty list visits nothing and
	 * adds nothing.
	 */
	@Override
	public Object visit(ComplexConditionExpression expression) {
		return visitAll(expression.getExpressions().toArray(new Expression[0]));
	}

	/**
	 * Function arguments are searched in list order, the same way as the complex condition.
	 */
	@Override
	public Object visit(Function expression) {
		return visitAll(expression.getExpressions().toArray(new Expression[0]));
	}

	/**
	 * Both the rounded value and the rounding factor are searched, so an index used as the factor
	 * is also recorded.
	 */
	@Override
	public Object visit(RoundingExpression expression) {
		return visitAll(expression.getBaseExpression(), expression.getRoundFactorExpression());
	}

	/**
	 * Leaf case where the recursion ends. Only values typed SEQUENCE_VARIABLE are kept; plain
	 * variables, literals, PI and the Euler number are ignored.
	 */
	@Override
	public Object visit(Value expression) {
		// The constant-first equals avoids a NullPointerException when the value type is null;
		// such a value is simply not recorded.
		if (ValueType.SEQUENCE_VARIABLE.equals(expression.getValueType())) {
			sequenceVariables.add(expression);
		}
		return null;
	}
}
