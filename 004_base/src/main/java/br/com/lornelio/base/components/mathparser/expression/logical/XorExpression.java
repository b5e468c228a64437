package br.com.lornelio.base.components.mathparser.expression.logical;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;

import java.math.MathContext;

/**
 * Representa uma expressão do tipo "xor".
 * Executa a operação boolean XOR (OU EXCLUSIVO).
 * Necessita de dois operandos, um ao lado
 * esquerdo do caractere XOR e outro ao
 * lado direito. Este operador sempre
 * resultará em um valor do tipo lógico
 * (verdadeiro/falso).
 */
public class XorExpression extends Expression {

    /**
     * Operador que se encontra a esquerda do
     * sinal XOR, que pode ser qualquer expressão.
     * Este operador sempre deve produzir um resultado
     * do tipo BOOLEANO.
     */
    private Expression leftOperand;

    /**
     * Operador que se encontra a direita do
     * sinal XOR, que pode ser qualquer expressão.
     * Este operador sempre deve produzir um resultado
     * do tipo BOOLEANO.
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
    public XorExpression(final Expression leftOperand, final Expression rightOperand) {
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
        // Unlike or, ^ on booleans never short-circuits, so both operands are always evaluated,
        // left first. The result is true only when exactly one side is true: true xor true is
        // false and true xor false is true. A null result from either side throws
        // NullPointerException on unboxing.
        return (Boolean) leftOperand.evaluate(mc) ^ (Boolean) rightOperand.evaluate(mc);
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
        // Both sides must be in the set withDefaultValues builds from BOOLEAN_EXPRESSION. The
        // children's checks run eagerly, so the whole subtree is visited.
        return SimpleValidator.validation()
                .of(getLeftOperand().checkOperandsCompatibility()).isTrue().and()
                .of(getRightOperand().checkOperandsCompatibility()).isTrue().and()
                .of(getLeftOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.BOOLEAN_EXPRESSION)).and()
                .of(getRightOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.BOOLEAN_EXPRESSION)).isValid();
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
        // parameter must hold at least two Expressions, left then right.
        return new XorExpression((Expression) parameter[0], (Expression) parameter[1]).copyAtributesFrom(this);
    }

    public Expression getLeftOperand() {
        return leftOperand;
    }

    public Expression getRightOperand() {
        return rightOperand;
    }

    @Override
    public String toString() {
        return checkParenthesis(leftOperand + " xor " + rightOperand);
    }
}
