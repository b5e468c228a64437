/*
 * Base for two-operand date nodes that pair a date-valued left operand with a numeric right
 * operand, under a DateElementEnum context that names the date field to work on. The constructor
 * stores the three values and links each operand back to this node. Subclasses supply
 * resolveExpression and read everything through the getters. Every such node reports
 * DATE_EXPRESSION, so one date node can serve as the left operand of another.
 */
package br.com.lornelio.base.components.mathparser.expression.abstractdefs;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.DateElementEnum;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;

/**
 * {@link Expression} that have two operands and supply date operations.
 */
public abstract class AbstractDateExpression extends Expression {

    private final Expression leftOperand;
    private final Expression rightOperand;
    private final DateElementEnum context;

    /**
     * Both operands are dereferenced by addParent, so neither may be null; the context is stored
     * as given and is only examined later by the subclasses' switch.
     */
    public AbstractDateExpression(final Expression leftOperand, final Expression rightOperand, final DateElementEnum context) {
        this.leftOperand = leftOperand;
        this.leftOperand.addParent(this);
        this.rightOperand = rightOperand;
        this.rightOperand.addParent(this);
        this.context = context;
    }

    @Override
    public ExpressionTypeEnum getExpressionTypeEnum() {
        return ExpressionTypeEnum.DATE_EXPRESSION;
    }

    /**
     * Passes only when both children pass their own check, the left child's type is in the set
     * withDefaultValues builds from DATE_EXPRESSION, and the right child's type is in the set
     * built from MATH_EXPRESSION; only type categories are compared, never runtime values.
     */
    @Override
    public boolean checkOperandsCompatibility() {
      return SimpleValidator.validation()
        .of(getLeftOperand().checkOperandsCompatibility()).isTrue()
        .and()
        .of(getRightOperand().checkOperandsCompatibility()).isTrue()
        .and()
        .of(getLeftOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.DATE_EXPRESSION))
        .and()
        .of(getRightOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION))
        .isValid();
    }

    public Expression getLeftOperand() {
        return leftOperand;
    }

    public Expression getRightOperand() {
        return rightOperand;
    }

    public DateElementEnum getContext() {
        return context;
    }

}
