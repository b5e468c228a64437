/*
 * Moves a date backwards by an amount. The left operand evaluates to a LocalDateTime and the right
 * to a BigDecimal, and the context chooses which java.time minus method receives the amount. The
 * result is a new LocalDateTime built from the operands' values.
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
 * {@link AbstractDateExpression} that subtract defined amounts of days, months, years, etc. from a date
 */
public class DateMinusExpression extends AbstractDateExpression {

    public DateMinusExpression(final Expression leftOperand, final Expression rightOperand, final DateElementEnum context) {
        super(leftOperand, rightOperand, context);
    }

    /**
     * Evaluates the expression, subtracting the right operand from the date field selected by the context
     * @param mc math context used to evaluate the operands
     */
    @Override
    protected Object resolveExpression(MathContext mc) {
        // The casts rely on the operands producing a LocalDateTime and a BigDecimal at run time;
        // checkOperandsCompatibility only compares type categories, so any other value fails here
        // with ClassCastException.
        final LocalDateTime leftResult = (LocalDateTime)getLeftOperand().evaluate(mc);
        final BigDecimal rightResult = (BigDecimal)getRightOperand().evaluate(mc);
        // longValue drops any fraction, so 2.7 with DAY subtracts 2 days, while -1.5 subtracts -1
        // and therefore moves the date one day forward.
        switch (getContext()) {
            case YEAR:
                return leftResult.minusYears(rightResult.longValue());
            // minusMonths keeps the day when it fits the target month and otherwise clamps it to
            // that month's last day; for example, March 31 minus 1 month gives the last day of
            // February.
            case MONTH:
                return leftResult.minusMonths(rightResult.longValue());
            case DAY:
                return leftResult.minusDays(rightResult.longValue());
            case HOUR:
                return leftResult.minusHours(rightResult.longValue());
            case MINUTE:
                return leftResult.minusMinutes(rightResult.longValue());
            case SECOND:
                return leftResult.minusSeconds(rightResult.longValue());
            // Reached for any context outside the six handled fields; a null context never gets
            // here, because switching on a null enum throws NullPointerException.
            default:
                throw new ExpressionParsingException("Date information not supported: " + getContext());
        }
    }

    @Override
    public Object accept(final ExpressionVisitor visitor) {
        return visitor.visit(this);
    }

    /**
     * parameter must hold the new left and right operands as its first two elements, and the
     * context is carried over from this node.
     */
    @Override
    public Expression generateCopy(Object... parameter) {
        return new DateMinusExpression((Expression)parameter[0], (Expression)parameter[1], getContext()).copyAtributesFrom(this);
    }

    @Override
    public String toString() {
        // Renders as left, "minus", right and the context's string form, with checkParenthesis
        // deciding how the text is wrapped.
        return checkParenthesis(getLeftOperand() + " minus " + getRightOperand() + " " + getContext());
    }
}
