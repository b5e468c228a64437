package br.com.lornelio.base.components.mathparser.expression.math;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;

import ch.obermuhlner.math.big.BigDecimalMath;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Representa uma expressão do tipo "^".
 * Executa a exponenciação normal da matemática,
 * por exemplo, "2 ^ 3" resultaria em 8, pois
 * 2 * 2 * 2 = 8. Utiliza operandos numéricos
 * para executar a operação. Necessita de apenas
 * dois operandos, um a direita e outro a esquerda
 * do operador. Este operador sempre resultará
 * em um valor do tipo NUMBER.
 */
public class ExponentiationExpression extends Expression {

    /**
     * Operador que se encontra a esquerda do
     * sinal de potência, que pode ser qualquer expressão.
     * Este operador sempre deve produzir um resultado
     * do tipo NUMBER. A este operandor é aplicada a
     * potência do operador da direita.
     */
    private Expression leftOperand;

    /**
     * Operador que se encontra a direita do
     * sinal de potência, que pode ser qualquer expressão.
     * Este operador sempre deve produzir um resultado
     * do tipo NUMBER. Este operador definirá a potência
     * do operador da esquerda.
     */
    private Expression rightOperand;

    /**
     * Cria uma nova expressão binária. Uma expressão
     * binária é uma expressão que requer dois operandos
     * para funcionar, um do lado esquerdo e um do lado direito
     * do sinal da operação. Quanto cria uma instância deste
     * tipo de expressão, já age recursivamente alterando os
     * elementos passados como operandos para terem esta
     * expressão como um elemento pai.
     *
     * @param leftOperand  a expressão a esquerda do sinal
     * @param rightOperand a expressão a direita do sinal
     */
    public ExponentiationExpression(final Expression leftOperand, final Expression rightOperand) {
        // Each operand gets this node as its parent. A null operand fails here with a
        // NullPointerException.
        this.leftOperand = leftOperand;
        this.leftOperand.addParent(this);
        this.rightOperand = rightOperand;
        this.rightOperand.addParent(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object resolveExpression(final MathContext mc) {
        // The base is evaluated before the exponent. Both must yield BigDecimal, or the cast
        // throws ClassCastException.
        final BigDecimal leftResult = (BigDecimal) leftOperand.evaluate(mc);
        final BigDecimal rightResult = (BigDecimal) rightOperand.evaluate(mc);

        // The left side is the base and the right side the exponent, so 2 ^ 3 is 8 but 3 ^ 2 is 9.
        // BigDecimalMath.pow also takes a non-integer exponent and rounds to mc: at precision 5, 2
        // ^ 0.5 gives 1.4142.
        return BigDecimalMath.pow(leftResult, rightResult, mc);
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
        // Both sides must be in the set withDefaultValues builds from MATH_EXPRESSION. The
        // children's checks run eagerly, so the whole subtree is visited.
        return SimpleValidator.validation()
                .of(getLeftOperand().checkOperandsCompatibility()).isTrue().and()
                .of(getRightOperand().checkOperandsCompatibility()).isTrue().and()
                .of(getLeftOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION)).and()
                .of(getRightOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION)).isValid();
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
        // parameter[0] becomes the base and parameter[1] the exponent. Swapping them changes the
        // result.
        return new ExponentiationExpression((Expression) parameter[0], (Expression) parameter[1]).copyAtributesFrom(this);
    }

    public Expression getLeftOperand() {
        return leftOperand;
    }

    public Expression getRightOperand() {
        return rightOperand;
    }

    @Override
    public String toString() {
        return checkParenthesis(leftOperand + " ^ " + rightOperand);
    }
}
