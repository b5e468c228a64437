/*
 * Defines the double-dispatch contract for walking expression trees, with one visit overload for
 * each concrete node type. The node's accept(visitor) method picks the overload, so the caller
 * needs no type checks or casts on the node. Every overload returns Object, so each implementation
 * decides what a visit yields. ExpressionClonerVisitor returns Expression copies and casts them
 * back when it collects them into lists. A new node type needs a new overload here and in every
 * implementation.
 */
package br.com.lornelio.base.components.mathparser.parser.visitors;

import br.com.lornelio.base.components.mathparser.expression.Value;
import br.com.lornelio.base.components.mathparser.expression.date.DateMinusExpression;
import br.com.lornelio.base.components.mathparser.expression.date.DatePlusExpression;
import br.com.lornelio.base.components.mathparser.expression.date.DateSetExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.AndExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.EqualsExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.GreaterOrEqualThanExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.GreaterThanExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.LessOrEqualThanExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.LessThanExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.NegationExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.NotEqualsExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.OrExpression;
import br.com.lornelio.base.components.mathparser.expression.logical.XorExpression;
import br.com.lornelio.base.components.mathparser.expression.math.BinaryLogarithmExpression;
import br.com.lornelio.base.components.mathparser.expression.math.CommonLogarithmExpression;
import br.com.lornelio.base.components.mathparser.expression.math.DivisionExpression;
import br.com.lornelio.base.components.mathparser.expression.math.ExponentiationExpression;
import br.com.lornelio.base.components.mathparser.expression.math.FactorialExpression;
import br.com.lornelio.base.components.mathparser.expression.math.LogarithmExpression;
import br.com.lornelio.base.components.mathparser.expression.math.MinusParenthesisExpression;
import br.com.lornelio.base.components.mathparser.expression.math.ModuloExpression;
import br.com.lornelio.base.components.mathparser.expression.math.ModulusExpression;
import br.com.lornelio.base.components.mathparser.expression.math.MultiplicationExpression;
import br.com.lornelio.base.components.mathparser.expression.math.NaturalLogarithmExpression;
import br.com.lornelio.base.components.mathparser.expression.math.PercentualExpression;
import br.com.lornelio.base.components.mathparser.expression.math.ProductOfSequenceExpression;
import br.com.lornelio.base.components.mathparser.expression.math.SquareRootsExpression;
import br.com.lornelio.base.components.mathparser.expression.math.SubtractionExpression;
import br.com.lornelio.base.components.mathparser.expression.math.SumExpression;
import br.com.lornelio.base.components.mathparser.expression.math.SummationExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.ArccosineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.ArcsineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.Arctangent2Expression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.ArctangentExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.CosineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.DegreeToRadianConvertionExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.HyperbolicCosineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.HyperbolicSineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.HyperbolicTangentExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.InverseHyperbolicCosineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.InverseHyperbolicSineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.InverseHyperbolicTangentExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.SineExpression;
import br.com.lornelio.base.components.mathparser.expression.math.trigonometry.TangentExpression;
import br.com.lornelio.base.components.mathparser.expression.others.ComplexConditionExpression;
import br.com.lornelio.base.components.mathparser.expression.others.Function;
import br.com.lornelio.base.components.mathparser.expression.others.RoundingExpression;
import br.com.lornelio.base.components.mathparser.expression.others.SimpleConditionExpression;

/**
 * Implementations recurse by calling accept(this) on child nodes; the interface itself imposes no
 * traversal order.
 */
public interface ExpressionVisitor {

    /**
     * The three date nodes have two operands each, which the cloner reads through getLeftOperand
     * and getRightOperand.
     */
    public Object visit(DateMinusExpression expression);

    public Object visit(DatePlusExpression expression);

    public Object visit(DateSetExpression expression);

    /**
     * Logical binary operators. Their operands are also reached through getLeftOperand and
     * getRightOperand.
     */
    public Object visit(AndExpression expression);

    public Object visit(EqualsExpression expression);

    public Object visit(GreaterOrEqualThanExpression expression);

    public Object visit(GreaterThanExpression expression);

    public Object visit(LessOrEqualThanExpression expression);

    public Object visit(LessThanExpression expression);

    /**
     * Negation is the only logical node with a single operand, read through getOperand rather than
     * a left/right pair.
     */
    public Object visit(NegationExpression expression);

    public Object visit(NotEqualsExpression expression);

    public Object visit(OrExpression expression);

    public Object visit(XorExpression expression);

    /**
     * Math nodes mix single-operand types, such as the logarithms of fixed base, and two-operand
     * types, such as division; implementations must use the matching getters.
     */
    public Object visit(BinaryLogarithmExpression expression);

    public Object visit(CommonLogarithmExpression expression);

    public Object visit(DivisionExpression expression);

    public Object visit(ExponentiationExpression expression);

    public Object visit(FactorialExpression expression);

    /**
     * Unlike the fixed-base logarithms, this node has two operands.
     */
    public Object visit(LogarithmExpression expression);

    public Object visit(MinusParenthesisExpression expression);

    public Object visit(ModuloExpression expression);

    public Object visit(ModulusExpression expression);

    public Object visit(MultiplicationExpression expression);

    public Object visit(NaturalLogarithmExpression expression);

    public Object visit(PercentualExpression expression);

    public Object visit(SquareRootsExpression expression);

    public Object visit(SubtractionExpression expression);

    public Object visit(SumExpression expression);

    /**
     * Summation and product nodes expose a start index, an end index and a body expression, all of
     * them subtrees.
     */
    public Object visit(SummationExpression expression);

    public Object visit(ProductOfSequenceExpression expression);

    /**
     * Trigonometric and hyperbolic nodes. All take one operand except Arctangent2Expression.
     */
    public Object visit(DegreeToRadianConvertionExpression expression);

    public Object visit(SineExpression expression);

    public Object visit(CosineExpression expression);

    public Object visit(TangentExpression expression);

    public Object visit(ArcsineExpression expression);

    public Object visit(ArccosineExpression expression);

    public Object visit(ArctangentExpression expression);

    /**
     * Takes two operands, read through getLeftOperand and getRightOperand.
     */
    public Object visit(Arctangent2Expression expression);

    public Object visit(HyperbolicSineExpression expression);

    public Object visit(HyperbolicCosineExpression expression);

    public Object visit(HyperbolicTangentExpression expression);

    public Object visit(InverseHyperbolicSineExpression expression);

    public Object visit(InverseHyperbolicCosineExpression expression);

    public Object visit(InverseHyperbolicTangentExpression expression);

    /**
     * Has three subtrees: a condition, a true branch and a false branch.
     */
    public Object visit(SimpleConditionExpression expression);

    /**
     * Holds a list of sub-expressions of any length instead of fixed operand slots, so
     * implementations must iterate over getExpressions.
     */
    public Object visit(ComplexConditionExpression expression);

    /**
     * Also exposes its arguments as a list through getExpressions; the cloner additionally
     * collects every copy it makes of this type.
     */
    public Object visit(Function expression);

    public Object visit(RoundingExpression expression);

    /**
     * The leaf of every tree, covering both variables and other value types as told apart by
     * getValueType; it has no children to visit.
     */
    public Object visit(Value expression);
}
