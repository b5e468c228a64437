/*
 * Replaces one field of a date with a number. The left operand evaluates to a LocalDateTime and
 * the right to a BigDecimal, and the context chooses which java.time with method receives the new
 * field value. Unlike the plus and minus nodes, the number here is an absolute field value rather
 * than an offset, so it must lie in that field's valid range.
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
 * {@link AbstractDateExpression} that sets defined amounts of days, months, years, etc. for a date
 */
public class DateSetExpression extends AbstractDateExpression {

    public DateSetExpression(final Expression leftOperand, final Expression rightOperand, final DateElementEnum context) {
        super(leftOperand, rightOperand, context);
    }

    /**
     * Evaluates the expression, setting the date field selected by the context to the right operand
     * @param mc math context used to evaluate the operands
     */
    @Override
    protected Object resolveExpression(MathContext mc) {
        // These casts hold only when the operands really produce a LocalDateTime and a BigDecimal;
        // the inherited compatibility check compares type categories, not values.
        final LocalDateTime leftResult = (LocalDateTime)getLeftOperand().evaluate(mc);
        final BigDecimal rightResult = (BigDecimal)getRightOperand().evaluate(mc);
        // intValue drops any fraction, so 5.8 with DAY sets day 5. A value outside the field's
        // range, such as 13 for MONTH, 24 for HOUR, or 31 for DAY in a 30-day month, makes the
        // with method throw DateTimeException.
        switch (getContext()) {
            case YEAR:
                return leftResult.withYear(rightResult.intValue());
            case MONTH:
                // withMonth clamps a day that no longer fits, so setting month 2 on January 31
                // gives the last day of February instead of failing; withYear does the same for
                // February 29.
                return leftResult.withMonth(rightResult.intValue());
            case DAY:
                return leftResult.withDayOfMonth(rightResult.intValue());
            case HOUR:
                return leftResult.withHour(rightResult.intValue());
            case MINUTE:
                return leftResult.withMinute(rightResult.intValue());
            case SECOND:
                return leftResult.withSecond(rightResult.intValue());
            // Handles any context other than the six fields above; a null context fails at the
            // switch with NullPointerException.
            default:
                throw new ExpressionParsingException("Date information not supported: " + getContext());
        }
    }

    @Override
    public Object accept(final ExpressionVisitor visitor) {
        return visitor.visit(this);
    }

    /**
     * The first two elements of parameter become the copy's left and right operands, and the field
     * being set is taken from this node.
     */
    @Override
    public Expression generateCopy(Object... parameter) {
        return new DateSetExpression((Expression)parameter[0], (Expression)parameter[1], getContext()).copyAtributesFrom(this);
    }

    @Override
    public String toString() {
        // Text is left, "set", right and the context's string form, passed through
        // checkParenthesis.
        return checkParenthesis(getLeftOperand() + " set " + getRightOperand() + " " + getContext());
    }
}
