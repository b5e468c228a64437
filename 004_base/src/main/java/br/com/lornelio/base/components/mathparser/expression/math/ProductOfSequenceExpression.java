/*
 * Multiplies the values of a body expression over a whole-number index range, written P[start,
 * end](body). The start, end and body are handed to OperationSequenceExpression. Evaluation reads
 * both bounds once, then for each index stores it with setSummationIndex and evaluates the body
 * again. generateCopy rebuilds the node from three new parts, and toString renders the bracketed
 * form.
 */
package br.com.lornelio.base.components.mathparser.expression.math;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.abstractdefs.OperationSequenceExpression;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;

import java.math.BigDecimal;
import java.math.MathContext;

public class ProductOfSequenceExpression extends OperationSequenceExpression {

	public ProductOfSequenceExpression(Expression startIndex, Expression endIndex, Expression expression) {
		super(startIndex, endIndex, expression);
	}

	@Override
	protected Object resolveExpression(MathContext mc) {
		// The bounds are evaluated once before the loop, so the body cannot change the range.
		BigDecimal startIndexResult = (BigDecimal)this.getStartIndex().evaluate(mc);
		BigDecimal endIndexResult = (BigDecimal)this.getEndIndex().evaluate(mc);
		BigDecimal result = BigDecimal.ONE;
		// intValue drops any fraction, so bounds 1.9 and 4.7 run from 1 to 4. When start is
		// greater than end the loop never runs and the product is ONE, for example P[5, 1].
		for(int i = startIndexResult.intValue(); i <= endIndexResult.intValue(); i++) {
			// The index is stored before the body is evaluated, so each evaluation of the body
			// runs after its own index has been set.
			this.setSummationIndex(i);
			// No MathContext is used in the multiply, so the product is exact and its digits grow
			// with each step: a body of i over 1 to 4 gives 1, 2, 6 and then 24.
			result = result.multiply((BigDecimal)this.getExpression().evaluate(mc));
		}
		return result;
	}

	@Override
	public Object accept(ExpressionVisitor visitor) {
		return visitor.visit(this);
	}

	@Override
	public Expression generateCopy(Object... parameter) {
		// parameter[0], parameter[1] and parameter[2] are the new start, end and body, in that
		// order.
		return new ProductOfSequenceExpression(
				(Expression) parameter[0], (Expression) parameter[1], (Expression) parameter[2]).copyAtributesFrom(this);
	}
	
	@Override
	public String toString() {
		return super.checkParenthesis(
				"P[" + this.getStartIndex() + ", " + this.getEndIndex() + "](" + this.getExpression() + ")");
	}

}
