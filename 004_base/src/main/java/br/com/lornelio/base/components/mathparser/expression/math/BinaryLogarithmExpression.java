package br.com.lornelio.base.components.mathparser.expression.math;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;

import ch.obermuhlner.math.big.BigDecimalMath;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Operador matemático que transforma uma expressão
 * em uma função lb(). A expressão deve
 * ser um número.
 */
public class BinaryLogarithmExpression extends Expression {

    /**
     * A expressão que será utilizada para calcular o
     * logaritmo na base 2.
     */
    private Expression operand;

    /**
     * Cria uma nova expressão unária com o operador lb.
     * Unária pois necessita apenas de uma expressão para calcular.
     *
     * @param operand a expressão que será aplicada no logaritmo na base 2.
     */
    public BinaryLogarithmExpression(final Expression operand) {
        // The operand gets this node as its parent. A null operand throws NullPointerException
        // here.
        this.operand = operand;
        this.operand.addParent(this);
    }


    public Expression getOperand() {
        return operand;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object resolveExpression(final MathContext mc) {
        // The operand must evaluate to a BigDecimal, or the cast throws ClassCastException.
        final BigDecimal result = (BigDecimal) operand.evaluate(mc);

        // The logarithm is rounded to the precision of mc: lb(8) is 3 and lb(0.5) is -1.
        return BigDecimalMath.log2(result, mc);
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
        // The operand's own check always runs, then its type must be in the set withDefaultValues
        // builds from MATH_EXPRESSION.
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
        return new BinaryLogarithmExpression((Expression) parameter[0]).copyAtributesFrom(this);
    }

    @Override
    public String toString() {
        return checkParenthesis("lb(" + operand + ")");
    }
}
