/*
 * Walks an expression tree depth-first and evaluates each node only after all of its children have
 * been visited and have produced non-null results. checkExpression dispatches a node to its visit
 * method through accept, and turns any NullPointerException raised on the way, including one from
 * a null child, into null. That null climbs the tree, so one failing leaf makes every ancestor
 * return null without being evaluated. The MathContext from the constructor is passed to every
 * evaluate call. The two conditional nodes work differently: they ignore their children's results
 * and turn any exception from their own evaluation into null.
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

import java.math.MathContext;

/**
 * Implementation of ExpressionVisitor that warms up operations.
 * It does check if the arguments are null or not during the warm up phase.
 */
public class WarmupVisitor implements ExpressionVisitor {
	
    /** <code>MathContext</code> to use for performing the evaluations. */
    private MathContext mc;

	/**
	 * The context is kept as given and reused for every node, so all results in one walk share the
	 * same precision and rounding settings.
	 */
	public WarmupVisitor(MathContext mc) {
		this.mc = mc;
	}

	/**
	 * Returns the node's visit result, or null when dispatching or evaluating it throws a
	 * NullPointerException. Other runtime exceptions are not caught here and leave the walk. A
	 * null expression also yields null, because calling accept on it throws before any visit
	 * method runs.
	 */
	public Object checkExpression(Expression expression) {
		try {
			// accept calls back into the visit method for the node's concrete type, and that
			// method recurses through checkExpression for each child.
			return expression.accept(this);
		} catch (NullPointerException e) {
			// Catching here, not in each visit method, lets a failure deep in the tree surface as
			// a plain null at every level above it. For example, in 2 * (a + b), if visiting b
			// throws a NullPointerException, the sum returns null and the product then returns
			// null without being evaluated.
			return null;
		}
	}

	@Override
	public Object visit(DateMinusExpression expression) {
		// Both operands are visited before the null test, so the right side is still walked even
		// when the left side has already come back null.
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		// A null from either side means a child failed or evaluated to null, so this node is not
		// evaluated and the null is handed to the caller.
		if (left == null || right == null) return null;
		// Reached only when both children gave results, and evaluated with the context from the
		// constructor.
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(DatePlusExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	/**
	 * Date nodes are checked the same way as arithmetic ones. The visitor never inspects the type
	 * of a child's result, only whether it is null.
	 */
	@Override
	public Object visit(DateSetExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	/**
	 * Logical operators follow the same rule with no short-circuit, so both sides of an and are
	 * always visited before the null test.
	 */
	@Override
	public Object visit(AndExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(EqualsExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(GreaterOrEqualThanExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(GreaterThanExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(LessOrEqualThanExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(LessThanExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(NegationExpression expression) {
		// Unary nodes have a single operand, so one null check decides whether the node is
		// evaluated.
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(NotEqualsExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(OrExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(XorExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(BinaryLogarithmExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(CommonLogarithmExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	/**
	 * Only nullness is checked here, never the operand's value, so a zero divisor still reaches
	 * evaluate. An exception other than NullPointerException thrown from there is not converted to
	 * null by checkExpression.
	 */
	@Override
	public Object visit(DivisionExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(ExponentiationExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(FactorialExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	/**
	 * Unlike the other logarithm nodes in this class, this one carries two operands, and both must
	 * produce a result.
	 */
	@Override
	public Object visit(LogarithmExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(MinusParenthesisExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(ModuloExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	/**
	 * Modulus here takes a single operand, unlike ModuloExpression above, which has two.
	 */
	@Override
	public Object visit(ModulusExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(MultiplicationExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(NaturalLogarithmExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(PercentualExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(SquareRootsExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(SubtractionExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(SumExpression expression) {
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(SummationExpression expression) {
		// The start index, end index and body are visited in that order, and a null from any of
		// the three makes the whole node null.
		Object startIndexResult = checkExpression(expression.getStartIndex());
		Object endIndexResult = checkExpression(expression.getEndIndex());
		// The body is visited a single time here, independent of the index range, so this only
		// confirms that it can be walked and evaluated once.
		Object result = checkExpression(expression.getExpression());
		
        if (startIndexResult == null || endIndexResult == null || result == null) {
            return null;
        } else {
            return expression.evaluate(mc);
        }
	}

	@Override
	public Object visit(ProductOfSequenceExpression expression) {
		// Same three-part check as the summation, applied to the product node's start index, end
		// index and body.
		Object startIndexResult = checkExpression(expression.getStartIndex());
		Object endIndexResult = checkExpression(expression.getEndIndex());
		Object result = checkExpression(expression.getExpression());
		
		if (startIndexResult == null || endIndexResult == null || result == null) {
            return null;
        } else {
            return expression.evaluate(mc);
        }
	}

	@Override
	public Object visit(SimpleConditionExpression expression) {
		// The three child results are discarded, so a null branch does not by itself make the
		// condition null. A child that throws something other than a NullPointerException still
		// escapes, because these calls sit outside the try.
		checkExpression(expression.getConditionExpression());
		checkExpression(expression.getTrueConditionExpression());
		checkExpression(expression.getFalseConditionExpression());
		try {
			// Any exception from evaluating the node itself, not only a NullPointerException,
			// becomes null here. A branch that fails only when the condition evaluates it
			// therefore gives null instead of stopping the walk.
			return expression.evaluate(mc);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public Object visit(ComplexConditionExpression expression) {
        // Every sub-expression is walked in the order getExpressions returns them, and the results
        // are ignored, as in the simple condition.
        for (Expression exp : expression.getExpressions()) {
            checkExpression(exp);
        }
		try {
			// As with the simple condition, the node's own evaluation is guarded against every
			// exception type.
			return expression.evaluate(mc);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public Object visit(Function expression) {
        // The flag is set instead of returning at once, so the loop keeps visiting the remaining
        // arguments after the first null.
        boolean foundNull = false;
        for (Expression exp : expression.getExpressions()) {
            // For example, with three arguments where the second gives null, the third is still
            // visited, and the function then returns null without being evaluated.
            if (checkExpression(exp) == null) foundNull = true;
        }
        
        // An empty argument list leaves the flag false, so a function with no arguments is
        // evaluated directly.
        if (foundNull) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(RoundingExpression expression) {
		// Both the base and the round factor must produce results, and the factor is visited even
		// when the base has already failed.
		Object resultBase = checkExpression(expression.getBaseExpression());
		Object resultRoundFactor = checkExpression(expression.getRoundFactorExpression());
		
		if (resultBase == null || resultRoundFactor == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(Value expression) {
		// A value is a leaf of the walk with no children to check, so it is evaluated straight
		// away. If evaluate throws a NullPointerException, the checkExpression call that
		// dispatched here converts it to null.
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(DegreeToRadianConvertionExpression expression) {
		// The trigonometric nodes from here on reuse the unary or binary pattern. None adds its
		// own range checks, so inputs outside a function's domain are left to evaluate.
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(SineExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(CosineExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(TangentExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(ArcsineExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(ArccosineExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(ArctangentExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(Arctangent2Expression expression) {
		// Arctangent2 is the only trigonometric node here with two operands, and both must yield
		// results before it is evaluated.
		Object left = checkExpression(expression.getLeftOperand());
		Object right = checkExpression(expression.getRightOperand());
		
		if (left == null || right == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(HyperbolicSineExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(HyperbolicCosineExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(HyperbolicTangentExpression expression) {
		Object result = checkExpression(expression.getOperand());

		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(InverseHyperbolicSineExpression expression) {
		Object result = checkExpression(expression.getOperand());

		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(InverseHyperbolicCosineExpression expression) {
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

	@Override
	public Object visit(InverseHyperbolicTangentExpression expression) {
		// Like every other unary node in this class, this one returns null without evaluating when
		// its operand's check gives null.
		Object result = checkExpression(expression.getOperand());
		
		if (result == null) return null;
		return expression.evaluate(mc);
	}

}
