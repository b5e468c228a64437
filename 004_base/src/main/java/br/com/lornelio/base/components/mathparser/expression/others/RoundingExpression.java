/*
 * Rounds the value of one expression to a number of decimal places given by a second expression,
 * using the rounding rule chosen at construction. Both child expressions are registered with this
 * node as their parent. During evaluation the base is resolved first and then the factor. The
 * factor is truncated to an int and used as the scale in BigDecimal.setScale with the RoundingMode
 * that matches the context. Validation requires both children to be compatible and math-typed.
 */
package br.com.lornelio.base.components.mathparser.expression.others;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.expression.type.RoundingTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;
import br.com.lornelio.base.exceptions.infrastructure.ExpressionParsingException;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Expressão para arredondar valores
 */
public class RoundingExpression extends Expression {

    /**
     * Expression base onde o arredondamento será aplicado;
     */
    private final Expression baseExpression;

    /**
     * Expression do número de casas decimais usadas pelo arredondamento
     */
    private final Expression roundFactorExpression;

    /**
     * Contexto de arredondamento
     */
    private final RoundingTypeEnum context;

    /**
     * Construtor da expressão de arredondamento
     *
     * @param baseExpression Expression principal
     * @param roundFactorExpression Expression do número de casas decimais usadas para arredondar o resultado
     * @param context Tipo de arredondamento
     */
    public RoundingExpression(Expression baseExpression, Expression roundFactorExpression, RoundingTypeEnum context) {
        this.baseExpression = baseExpression;
        // Either child being null throws NullPointerException, so both expressions are always
        // present.
        this.baseExpression.addParent(this);
        this.roundFactorExpression = roundFactorExpression;
        this.roundFactorExpression.addParent(this);
        this.context = context;
    }

    @Override
    protected Object resolveExpression(MathContext mc) {
        // Both children are evaluated before the switch, so they run even when the mode falls to
        // the default branch; a non-BigDecimal result throws ClassCastException.
        BigDecimal baseResult = (BigDecimal) this.baseExpression.evaluate(mc);
        BigDecimal roundFactorResult = (BigDecimal) this.roundFactorExpression.evaluate(mc);

        // A null context throws NullPointerException at this switch.
        switch (context) {
            case CEILING:
                // intValue drops any fraction of the factor, so 2.7 becomes scale 2; for example,
                // 3.14159 rounds up to 3.15 here.
                return baseResult.setScale(roundFactorResult.intValue(), RoundingMode.CEILING);
            case DOWN:
                return baseResult.setScale(roundFactorResult.intValue(), RoundingMode.DOWN);
            case FLOOR:
                // For example, 3.14159 at scale 2 becomes 3.14, and -3.14159 becomes -3.15.
                return baseResult.setScale(roundFactorResult.intValue(), RoundingMode.FLOOR);
            case HALF_DOWN:
                return baseResult.setScale(roundFactorResult.intValue(), RoundingMode.HALF_DOWN);
            case HALF_EVEN:
                return baseResult.setScale(roundFactorResult.intValue(), RoundingMode.HALF_EVEN);
            case HALF_UP:
                // For example, 2.345 at scale 2 becomes 2.35. A negative factor rounds left of the
                // point: 1234.5 at scale -1 becomes 1.23E+3.
                return baseResult.setScale(roundFactorResult.intValue(), RoundingMode.HALF_UP);
            case UP:
                return baseResult.setScale(roundFactorResult.intValue(), RoundingMode.UP);
            case UNNECESSARY:
                // Throws ArithmeticException whenever the value cannot be expressed at the
                // requested scale without rounding, such as 3.14159 at scale 2.
                return baseResult.setScale(roundFactorResult.intValue(), RoundingMode.UNNECESSARY);
            default:
                // Reached only for a context constant that none of the cases above lists.
                throw new ExpressionParsingException("Modo de arredondamento não implementado: " + context);
        }

    }

    @Override
    public ExpressionTypeEnum getExpressionTypeEnum() {
        return ExpressionTypeEnum.MATH_EXPRESSION;
    }

    @Override
    public boolean checkOperandsCompatibility() {
        // The four checks are chained with and(), so both children must report compatibility and
        // both must have a type in the set that withDefaultValues builds from MATH_EXPRESSION.
        return SimpleValidator.validation()
                .of(getBaseExpression().checkOperandsCompatibility()).isTrue()
                .and().of(getRoundFactorExpression().checkOperandsCompatibility()).isTrue()

                .and().of(getBaseExpression().getExpressionTypeEnum())
                .isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION))
                .and().of(getRoundFactorExpression().getExpressionTypeEnum())
                .isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION)).isValid();
    }

    @Override
    public Object accept(ExpressionVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public Expression generateCopy(Object... parameter) {
        // parameter[0] becomes the new base and parameter[1] the new factor, so the array needs at
        // least two Expressions; the rounding context is kept.
        return new RoundingExpression((Expression) parameter[0], (Expression) parameter[1], this.context).copyAtributesFrom(this);
    }

    /**
     * Retorna a principal expressão da expression
     *
     * @return Expression
     */
    public Expression getBaseExpression() {
        return baseExpression;
    }

    /**
     * Retorna o fator de arredondamento da expression
     *
     * @return Expression
     */
    public Expression getRoundFactorExpression() {
        return roundFactorExpression;
    }

    /**
     * Retorna o contexto de arredondamento
     */
    public RoundingTypeEnum getContext() {
        return context;
    }

    @Override
    public String toString() {
        // Renders as the context name followed by the two arguments, for example HALF_UP(x, 2),
        // before checkParenthesis is applied.
        return checkParenthesis(context + "(" + baseExpression + ", " + roundFactorExpression + ")");
    }

}
