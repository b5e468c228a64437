package br.com.lornelio.base.components.mathparser.expression.logical;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;

import java.math.MathContext;

/**
 * Representa uma expressão do tipo "<>".
 * Verifica se ambos os operandos são diferentes
 * por meio do método "compareTo". Necessita
 * de dois operandos, um ao lado esquerdo do operador
 * de comparação e outro ao lado direito. Este operador
 * sempre resultará em um valor do tipo lógico (verdadeiro/falso).
 */
public class NotEqualsExpression extends Expression {

    /**
     * Operador que se encontra a esquerda do
     * operador de comparação, que pode ser qualquer expressão.
     * Este operador sempre deve produzir um resultado
     * comparável.
     */
    private Expression leftOperand;

    /**
     * Operador que se encontra a direita do
     * operador de comparação, que pode ser qualquer expressão.
     * Este operador sempre deve produzir um resultado
     * comparável.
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
    public NotEqualsExpression(final Expression leftOperand, final Expression rightOperand) {
        // Each operand gets this node as its parent in turn. A null operand fails here with a
        // NullPointerException.
        this.leftOperand = leftOperand;
        this.leftOperand.addParent(this);
        this.rightOperand = rightOperand;
        this.rightOperand.addParent(this);
    }

    /**
     * Resolve a expressão, comparando os resultados
     * dos dois operandos.
     *
     * @return verdadeiro caso os operandos sejam diferentes.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected Object resolveExpression(final MathContext mc) {
        // Both operands are evaluated, left first, and cast to the raw Comparable. A null result
        // throws NullPointerException at compareTo. Results of different classes, such as a
        // BigDecimal against a Boolean, throw ClassCastException.
        final Comparable leftNotEqResult = (Comparable) leftOperand.evaluate(mc);
        final Comparable rightNotEqResult = (Comparable) rightOperand.evaluate(mc);

        // Equality is decided by compareTo, not equals, so scale is ignored: 2.0 <> 2.00 is false,
        // although BigDecimal.equals would tell them apart. true <> false is true.
        return leftNotEqResult.compareTo(rightNotEqResult) != 0;
    }

    /**
     * Retorna o tipo da expressão. O tipo da expressão irá representar
     * o dado de retorno da mesma.
     *
     * @return o tipo que representa a expressão
     */
    @Override
    public ExpressionTypeEnum getExpressionTypeEnum() {
        return ExpressionTypeEnum.BOOLEAN_EXPRESSION;
    }

    /**
     * Uma expressão pode ser composta de valores/expressões que
     * podem não ser suportadas por todas as expressões, principalmente
     * expressões de contexto. Por exemplo, uma expressão pode ser
     * composta de elementos numéricos/lógicos ao mesmo tempo que
     * pode ter uma função matemática que necessita que o operando
     * seja um número. Este método verifica recursivamente se o tipo
     * dos elementos em uma expressão são aceitos pela mesma.
     *
     * @return verdadeiro caso a expressão possa ser avaliada e calculada,
     * sem que ocorram erros relacionados a tipos incompatíveis, por exemplo.
     */
    @Override
    public boolean checkOperandsCompatibility() {

        // Both sides accept every ExpressionTypeEnum value, so mixing a numeric and a boolean
        // operand passes here and fails only at evaluation. The children's checks run eagerly, so
        // the whole subtree is visited.
        return SimpleValidator.validation()
                .of(getLeftOperand().checkOperandsCompatibility()).isTrue().and()
                .of(getRightOperand().checkOperandsCompatibility()).isTrue().and()
                .of(getLeftOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.values()).and()
                .of(getRightOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.values()).isValid();
    }

    /**
     * Como implementação do design pattern VISITOR, este método deverá
     * sempre repassar a chamada para a classe visitor repassada no parâmetro.
     * Deverá chamar o método específico para a classe concreta da implementação
     * da expressão, para identificar qual o método do visitor será acionado.
     *
     * @param visitor a classe visitor implementada
     * @return um objeto concreto gerado com o uso do visitor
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
        // parameter must hold at least two Expressions, in left then right order.
        return new NotEqualsExpression((Expression) parameter[0], (Expression) parameter[1]).copyAtributesFrom(this);
    }

    public Expression getLeftOperand() {
        return leftOperand;
    }

    public Expression getRightOperand() {
        return rightOperand;
    }

    @Override
    public String toString() {
        return checkParenthesis(leftOperand + " <> " + rightOperand);
    }
}
