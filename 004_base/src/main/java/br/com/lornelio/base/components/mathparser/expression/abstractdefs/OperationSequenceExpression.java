/*
 * Base for summation and product style nodes built from a start index, an end index and a body
 * expression, all numeric and reporting MATH_EXPRESSION. The constructor walks the body once with
 * a SequenceExpressionVisitor and keeps the Value objects it collects. Subclasses then call
 * setSummationIndex to write each index into those Values, so every later evaluation of the body
 * sees the current index.
 */
package br.com.lornelio.base.components.mathparser.expression.abstractdefs;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.Value;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.SequenceExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * {@link Expression} that handle summation and productory expressions
 */
public abstract class OperationSequenceExpression extends Expression {

    private final Expression startIndex;
    private final Expression endIndex;
    private final Expression expression;
    /**
     * Captured once in the constructor as an unmodifiable view, so the list itself cannot change,
     * but the Value objects inside stay mutable and are updated in place by setSummationIndex.
     */
    private final List<Value> summationVariables;

    public OperationSequenceExpression(final Expression startIndex, final Expression endIndex, final Expression expression) {
        super();
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.expression = expression;
        // The three fields must already be assigned and non-null here, because each is
        // dereferenced to register this node as its parent.
        this.startIndex.addParent(this);
        this.endIndex.addParent(this);
        this.expression.addParent(this);
        // Only the body is visited, so variables are gathered from it and not from startIndex or
        // endIndex; changing those bounds never changes which Values receive the index.
        final SequenceExpressionVisitor sequenceExpressionVisitor = new SequenceExpressionVisitor();
        expression.accept(sequenceExpressionVisitor);
        summationVariables = Collections.unmodifiableList(sequenceExpressionVisitor.getSequenceVariables());
    }


    @Override
    public ExpressionTypeEnum getExpressionTypeEnum() {
        return ExpressionTypeEnum.MATH_EXPRESSION;
    }

    /**
     * All three children must pass their own check, and each must have a type in the set
     * withDefaultValues builds from MATH_EXPRESSION, because the bounds and the body are all
     * treated as numbers.
     */
    @Override
    public boolean checkOperandsCompatibility() {
      return SimpleValidator.validation()
        .of(getStartIndex().checkOperandsCompatibility()).isTrue()
        .and()
        .of(getEndIndex().checkOperandsCompatibility()).isTrue()
        .and()
        .of(getExpression().checkOperandsCompatibility()).isTrue()
        .and()
        .of(getStartIndex().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION))
        .and()
        .of(getEndIndex().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION))
        .and()
        .of(getExpression().getExpressionTypeEnum()).isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.MATH_EXPRESSION))
        .isValid();
    }

    public Expression getStartIndex() {
        return startIndex;
    }

    public Expression getEndIndex() {
        return endIndex;
    }

    public Expression getExpression() {
        return expression;
    }

    /**
     * Writes the same index into every collected variable, for example index 3 gives each one a
     * current value of BigDecimal 3; when nothing was collected the loop does nothing and the body
     * is evaluated unchanged.
     */
    protected void setSummationIndex(final int index) {
        for (final Value val : summationVariables) {
            val.setCurrentValue(new BigDecimal(index));
        }
    }
}
