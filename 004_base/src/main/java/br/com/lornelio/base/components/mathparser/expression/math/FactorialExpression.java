/*
 * Computes the factorial of a numeric operand as a BigDecimal and rejects negative values. Like
 * the other nodes, it also links itself as the operand's parent, checks operand types, dispatches
 * to a visitor, copies itself and renders itself as text.
 */
package br.com.lornelio.base.components.mathparser.expression.math;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;
import br.com.lornelio.base.exceptions.infrastructure.ExpressionParsingException;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Operador matemático que transforma uma expressão
 * em um fatorial. A expressão deve
 * ser um número.
 */
public class FactorialExpression extends Expression {

    /**
     * A expressão que será utilizada para realizar o
     * fatorial.
     */
    private Expression operand;

    /**
     * The operand must not be null, because this node is registered as its parent right away.
     */
    public FactorialExpression(final Expression operand) {
        this.operand = operand;
        this.operand.addParent(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object resolveExpression(final MathContext mc) {
        BigDecimal result = (BigDecimal) operand.evaluate(mc);

        // compareTo ignores scale, so 0 and 0.00 both return 1.
        if (result.compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ONE;
        } else if (result.compareTo(BigDecimal.ZERO) < 0) {
            throw new ExpressionParsingException(String.format("A expressão \"%s\" retornou um número menor que zero para cálculo de fatorial, o que não é permitido", operand.toString()));
        }

        // The loop multiplies n by every value from n-1 down to 2, so 4 gives 4*3*2 = 24 and 1
        // skips the loop and returns 1. longValueExact throws ArithmeticException for a fraction
        // such as 2.5 or a value outside the long range.
        for (long i = result.longValueExact() - 1; i > 1; i -= 1) {
            result = result.multiply(BigDecimal.valueOf(i));
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ExpressionTypeEnum getExpressionTypeEnum() {
        return ExpressionTypeEnum.MATH_EXPRESSION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean checkOperandsCompatibility() {
        // Passes only if the operand passes its own recursive check and its type is accepted by
        // withDefaultValues(MATH_EXPRESSION).
        return SimpleValidator.validation()
                .of(getOperand().checkOperandsCompatibility()).isTrue().and()
                .of(getOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION)).isValid();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object accept(final ExpressionVisitor visitor) {
        return visitor.visit(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Expression generateCopy(final Object... parameter) {
        // parameter[0] must be the Expression that becomes the copy's operand.
        return new FactorialExpression((Expression) parameter[0]).copyAtributesFrom(this);
    }

    public Expression getOperand() {
        return operand;
    }

    @Override
    public String toString() {
        // The operator is written after the operand, as in 5!.
        return checkParenthesis(operand + "!");
    }
}
