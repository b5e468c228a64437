package br.com.lornelio.base.components.mathparser.expression.logical;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;

import java.math.MathContext;

/**
 * Representa uma expressão do tipo "not".
 * Executa a operação boolean NOT.
 * Necessita de apenas um operando,
 * a direita do operador NOT. Este
 * operador sempre resultará em um
 * valor do tipo BOOLEANO.
 */
public class NegationExpression extends Expression {

    /**
     * Operador que se encontra a direita do
     * sinal NOT, que pode ser qualquer expressão.
     * Este operador sempre deve produzir um resultado
     * do tipo BOOLEANO.
     */
    private Expression operand;

    /**
     * Cria uma nova expressão unária. Uma expressão
     * unária é uma expressão que requer apenas um
     * operando para funcionar, e o operando encontra-se
     * a direita do mesmo. Quanto cria uma instância
     * deste tipo de expressão, já age recursivamente
     * alterando os elementos passados como operandos
     * para terem esta expressão como um elemento pai.
     *
     * @param operand a expressão a direita do sinal
     */
    public NegationExpression(final Expression operand) {
        // The operand gets this node as its parent. A null operand throws NullPointerException on
        // the next line.
        this.operand = operand;
        this.operand.addParent(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object resolveExpression(final MathContext mc) {
        // The result is cast to Boolean and unboxed. A non-Boolean result throws
        // ClassCastException and a null result throws NullPointerException.
        return !(Boolean) operand.evaluate(mc);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ExpressionTypeEnum getExpressionTypeEnum() {
        return ExpressionTypeEnum.BOOLEAN_EXPRESSION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean checkOperandsCompatibility() {
        // The operand's own check always runs first, as an argument. Its type must then be in the
        // set that withDefaultValues builds from BOOLEAN_EXPRESSION.
        return SimpleValidator.validation()
                .of(getOperand().checkOperandsCompatibility()).isTrue().and()
                .of(getOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.BOOLEAN_EXPRESSION)).isValid();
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
        // parameter[0] must be the replacement operand Expression.
        return new NegationExpression((Expression) parameter[0]).copyAtributesFrom(this);
    }

    public Expression getOperand() {
        return operand;
    }

    @Override
    public String toString() {
        return checkParenthesis("not " + operand);
    }
}
