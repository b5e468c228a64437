/*
 * Moves a date forwards by an amount. The left operand evaluates to a LocalDateTime and the right
 * to a BigDecimal, and the context picks the java.time plus method that applies the amount. The
 * output is a new LocalDateTime, and the enum-level check inherited from AbstractDateExpression is
 * what keeps other operand kinds out before evaluation.
 */
package br.com.lornelio.base.components.mathparser.expression.date;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.abstractdefs.AbstractDateExpression;
import br.com.lornelio.base.components.mathparser.expression.type.DateElementEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.exceptions.infrastructure.ExpressionParsingException;

import java.math.BigDecimal;
import java.math.MathContext;
import java.time.LocalDateTime;

/**
 * {@link AbstractDateExpression} that adds defined amounts of days, months, years, etc. to a date
 */
public class DatePlusExpression extends AbstractDateExpression {

    public DatePlusExpression(final Expression leftOperand, final Expression rightOperand, final DateElementEnum context) {
        super(leftOperand, rightOperand, context);
    }

    /**
     * Evaluates the expression, adding the right operand to the date field selected by the context
     * @param mc math context used to evaluate the operands
     */
    @Override
    protected Object resolveExpression(MathContext mc) {
        // Any runtime value other than a LocalDateTime on the left or a BigDecimal on the right
        // fails at these casts with ClassCastException.
        final LocalDateTime leftResult = (LocalDateTime)getLeftOperand().evaluate(mc);
        final BigDecimal rightResult = (BigDecimal)getRightOperand().evaluate(mc);
        // The amount is truncated by longValue, so 1.9 with HOUR adds 1 hour, and a negative
        // amount such as -2 with DAY moves the date 2 days back.
        switch (getContext()) {
            case YEAR:
                return leftResult.plusYears(rightResult.longValue());
            case MONTH:
                // plusMonths clamps the day when the target month is shorter, so January 31 plus 1
                // month lands on the last day of February; plusYears likewise turns February 29
                // into February 28 when the target year has no leap day.
                return leftResult.plusMonths(rightResult.longValue());
            case DAY:
                return leftResult.plusDays(rightResult.longValue());
            case HOUR:
                return leftResult.plusHours(rightResult.longValue());
            case MINUTE:
                return leftResult.plusMinutes(rightResult.longValue());
            case SECOND:
                return leftResult.plusSeconds(rightResult.longValue());
            // Covers any context other than the six handled fields; a null context throws
            // NullPointerException at the switch instead.
            default:
                throw new ExpressionParsingException("Date information not supported: " + getContext());
        }
    }

    @Override
    public Object accept(final ExpressionVisitor visitor) {
        return visitor.visit(this);
    }

    /**
     * Expects the replacement left and right operands in parameter[0] and parameter[1]; the
     * context comes from this node, so a copy always keeps the same field.
     */
    @Override
    public Expression generateCopy(Object... parameter) {
        return new DatePlusExpression((Expression)parameter[0], (Expression)parameter[1], getContext()).copyAtributesFrom(this);
    }

    @Override
    public String toString() {
        // Produces left, "plus", right and the context's string form, with the wrapping left to
        // checkParenthesis.
        return checkParenthesis(getLeftOperand() + " plus " + getRightOperand() + " " + getContext());
    }
}
