/*
 * Evaluates whether the left operand's value is greater than or equal to the right's, using
 * Comparable.compareTo, and reports BOOLEAN_EXPRESSION. Any comparable value can be used, whether
 * numbers, dates or Booleans. The type check accepts every ExpressionTypeEnum value, so mismatched
 * operand kinds only show up when compareTo runs.
 */
package br.com.lornelio.base.components.mathparser.expression.logical;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;

import java.math.MathContext;

/**
 * {@link Expression} that compares two operands in relation to magnitude.
 * This method requires both operands to implement {@link Comparable}
 */
public class GreaterOrEqualThanExpression extends Expression {

  private Expression leftOperand;
  private Expression rightOperand;

  /**
   * Neither operand may be null, since each is dereferenced when this node registers as its
   * parent.
   */
  public GreaterOrEqualThanExpression(final Expression leftOperand, final Expression rightOperand) {
    this.leftOperand = leftOperand;
    this.leftOperand.addParent(this);
    this.rightOperand = rightOperand;
    this.rightOperand.addParent(this);
  }

  /**
   * Holds when compareTo returns zero or more; for example, 5 >= 5 and 6 >= 5 are true while 4 >=
   * 5 is false. For dates, the later one is greater. A null left result causes
   * NullPointerException, and operands of different classes cause ClassCastException through the
   * raw Comparable call.
   */
  @Override
  protected Object resolveExpression(MathContext mc) {
    final Comparable leftGETResult = (Comparable)leftOperand.evaluate(mc);
    final Comparable rightGETResult = (Comparable)rightOperand.evaluate(mc);
    return leftGETResult.compareTo(rightGETResult) >= 0;
  }

  @Override
  public ExpressionTypeEnum getExpressionTypeEnum() {
    return ExpressionTypeEnum.BOOLEAN_EXPRESSION;
  }

  /**
   * Only requires both children to pass their own check; the type tests admit every
   * ExpressionTypeEnum value on either side.
   */
  @Override
  public boolean checkOperandsCompatibility() {
      return SimpleValidator.validation()
        .of(getLeftOperand().checkOperandsCompatibility()).isTrue()
        .and()
        .of(getRightOperand().checkOperandsCompatibility()).isTrue()
        .and()
        .of(getLeftOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.values())
        .and()
        .of(getRightOperand().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.values())
        .isValid();
  }

  @Override
  public Object accept(final ExpressionVisitor visitor) {
      return visitor.visit(this);
  }

  /**
   * The copy takes its left and right operands from parameter[0] and parameter[1], in that order.
   */
  @Override
  public Expression generateCopy(Object... parameter) {
      return new GreaterOrEqualThanExpression((Expression)parameter[0], (Expression)parameter[1]).copyAtributesFrom(this);
  }

  public Expression getLeftOperand() {
    return leftOperand;
  }

  public Expression getRightOperand() {
    return rightOperand;
  }

  @Override
  public String toString() {
      // Produces left " >= " right, with checkParenthesis deciding the wrapping.
      return checkParenthesis(leftOperand + " >= " + rightOperand);
  }
}
