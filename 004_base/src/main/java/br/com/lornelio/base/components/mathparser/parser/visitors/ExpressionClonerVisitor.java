/*
 * Builds a deep copy of an expression tree, rebuilding each node only after its children are
 * rebuilt. Each visit method copies the child nodes through accept(this), passes those copies to
 * the node's generateCopy, and routes the result through verifyInternal. While it walks the tree,
 * the visitor fills shared state. Variable Values are copied once per name and reused, every
 * copied Function is collected, and each entry of the assigned-variables map given at construction
 * is re-pointed at the copy of its node. This state builds up across calls, so the getters hold
 * the full result only after the root's accept has returned, and a new instance is needed for each
 * independent copy.
 */
package br.com.lornelio.base.components.mathparser.parser.visitors;

import br.com.lornelio.base.components.mathparser.expression.Expression;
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
import br.com.lornelio.base.components.mathparser.expression.type.ValueType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance should copy one tree; reusing it for a second tree would mix that tree's variables
 * and functions into the maps and set of the first.
 */
public class ExpressionClonerVisitor implements ExpressionVisitor {

    /**
     * Maps a variable name to a node of the original tree, held by reference as passed in; it is
     * only read here, once for every node that is copied.
     */
    private Map<String, Expression> assignedVariables;

    /**
     * Output counterpart of assignedVariables: receives the same name for each original node that
     * is matched during the walk, with the copy of that node as its value.
     */
    private Map<String, Expression> newAssignedVariables;

    /**
     * Keyed by the variable name without its first character; the first copy made for a name is
     * reused for every later occurrence, so the copied tree shares one Value per name.
     */
    private Map<String, Value> variables = new HashMap<String, Value>();

    /**
     * Receives each Function copy as it is built; being a HashSet, whether two copies count as one
     * depends on Function's equals and hashCode.
     */
    private Set<Function> functions = new HashSet<Function>();

    /**
     * The map is stored as given, not copied; a null map makes the first verifyInternal call fail
     * with a NullPointerException from entrySet().
     */
    public ExpressionClonerVisitor(Map<String, Expression> internalVariables) {
        this.assignedVariables = internalVariables;
        newAssignedVariables = new HashMap<String, Expression>();
    }

    /**
     * Scans every assigned variable for each copied node, so the cost grows with tree size times
     * map size. Several names bound to the same original node all receive this copy. If a later
     * node also equals that original, the put overwrites the earlier copy. The copy is returned
     * unchanged so every visit method can return this call's result directly.
     */
    public Expression verifyInternal(Expression originalExpression, Expression clonedExpression) {
        for (Map.Entry<String, Expression> originalAssignedVar : this.assignedVariables.entrySet()) {
            // Matching uses equals, so whether only the exact original node or also an equal node
            // matches depends on Expression's equals.
            if (originalAssignedVar.getValue().equals(originalExpression)) {
                newAssignedVariables.put(originalAssignedVar.getKey(), clonedExpression);
            }
        }
        return clonedExpression;
    }

    /**
     * Java evaluates arguments left to right, so the left subtree is copied and recorded before
     * the right one, and both children are recorded before their parent.
     */
    @Override
    public Object visit(DateMinusExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    /**
     * Same two-operand pattern as DateMinusExpression: left child first, then the right one, then
     * the parent copy.
     */
    @Override
    public Object visit(DatePlusExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    /**
     * Both operands are copied through this visitor, so a variable used on both sides gets the
     * same shared Value copy.
     */
    @Override
    public Object visit(DateSetExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    /**
     * Logical binary nodes follow the two-operand pattern; the copies of the children become the
     * operands of the new node.
     */
    @Override
    public Object visit(AndExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    @Override
    public Object visit(EqualsExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    @Override
    public Object visit(GreaterOrEqualThanExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    @Override
    public Object visit(GreaterThanExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    @Override
    public Object visit(LessOrEqualThanExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    @Override
    public Object visit(LessThanExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    /**
     * Single-operand pattern: the operand is copied first and handed to generateCopy as its only
     * argument.
     */
    @Override
    public Object visit(NegationExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(NotEqualsExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    @Override
    public Object visit(OrExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    @Override
    public Object visit(XorExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    /**
     * Unary math nodes from here on follow the same single-operand pattern.
     */
    @Override
    public Object visit(BinaryLogarithmExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(CommonLogarithmExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    /**
     * Binary math nodes use the same left-then-right order as the date and logical ones.
     */
    @Override
    public Object visit(DivisionExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    @Override
    public Object visit(ExponentiationExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    @Override
    public Object visit(FactorialExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(LogarithmExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    @Override
    public Object visit(MinusParenthesisExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(ModuloExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    @Override
    public Object visit(ModulusExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(MultiplicationExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    @Override
    public Object visit(NaturalLogarithmExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(PercentualExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(SquareRootsExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(SubtractionExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    @Override
    public Object visit(SumExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getLeftOperand().accept(this),
                        expression.getRightOperand().accept(this)));
    }

    /**
     * Start index, end index and body are copied in that order. A variable that appears in a bound
     * and in the body therefore resolves to one shared copy, the one made at its first occurrence.
     */
    @Override
    public Object visit(SummationExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getStartIndex().accept(this), expression.getEndIndex().accept(this),
                        expression.getExpression().accept(this)));
    }

    /**
     * Same three-part order as SummationExpression.
     */
    @Override
    public Object visit(ProductOfSequenceExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getStartIndex().accept(this), expression.getEndIndex().accept(this),
                        expression.getExpression().accept(this)));
    }

    /**
     * The condition is copied first, then the true branch and then the false branch, each as a
     * full subtree.
     */
    @Override
    public Object visit(SimpleConditionExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getConditionExpression().accept(this),
                        expression.getTrueConditionExpression().accept(this),
                        expression.getFalseConditionExpression().accept(this)));
    }

    /**
     * Copies the sub-expressions into a new list in their original order; an empty list yields a
     * copy built from an empty list. The cast relies on every visit method of this class returning
     * an Expression.
     */
    @Override
    public Object visit(ComplexConditionExpression expression) {
        List<Expression> newExpressions = new ArrayList<Expression>();
        for (Expression exp : expression.getExpressions()) {
            newExpressions.add((Expression) exp.accept(this));
        }
        return verifyInternal(expression, expression.generateCopy(newExpressions));
    }

    /**
     * Arguments are copied before the function itself, so any function nested in an argument is
     * added to the set before its enclosing function.
     */
    @Override
    public Object visit(Function expression) {
        List<Expression> newExpressions = new ArrayList<Expression>();
        for (Expression exp : expression.getExpressions()) {
            newExpressions.add((Expression) exp.accept(this));
        }
        // The object added to the set is the same one placed in the copied tree and recorded in
        // verifyInternal, so callers reach the live nodes of the copy through getFunctions.
        Function function = (Function) expression.generateCopy(newExpressions);
        this.functions.add(function);
        return verifyInternal(expression, function);
    }

    @Override
    public Object visit(RoundingExpression expression) {
        return verifyInternal(expression,
                expression.generateCopy(expression.getBaseExpression().accept(this),
                        expression.getRoundFactorExpression().accept(this)));
    }

    /**
     * Leaf case and the only one that reuses an earlier copy. For a tree equivalent to x + x, the
     * first visit copies the Value and stores it under its trimmed name; the second visit gets
     * that stored object. Both operands of the copied sum then point to one Value.
     */
    @Override
    public Object visit(Value expression) {
        Value returnExpression;
        if (expression.getValueType().equals(ValueType.VARIABLE)) {
            // Drops the first character. Names that differ only in that character, such as "ax"
            // and "bx", share the key "x" and one copy, and an empty name throws
            // StringIndexOutOfBoundsException.
            String variableName = expression.getVariableName().substring(1);
            if (this.variables.containsKey(variableName)) {
                returnExpression = this.variables.get(variableName);
            } else {
                returnExpression = (Value) expression.generateCopy();
                this.variables.put(variableName, returnExpression);
            }
        } else {
            // Non-variable values are copied anew at each occurrence and are never shared.
            returnExpression = (Value) expression.generateCopy();
        }
        // Runs for reused copies too, so an assigned variable bound to any occurrence of a
        // variable ends up pointing at the single shared copy.
        return verifyInternal(expression, returnExpression);
    }

    /**
     * @return Original assigned variables, here for internal use only.
     */
    public Map<String, Expression> getAssignedVariables() {
        // Returns the map passed to the constructor itself, not a copy.
        return this.assignedVariables;
    }

    /**
     * @return New Assigned Variables, here the key is the variable name and the value is the copy of the expression assigned to it.
     */
    public Map<String, Expression> getNewAssignedVariables() {
        // Live map that is empty until a tree has been visited; changes to it are visible to this
        // visitor.
        return this.newAssignedVariables;
    }

    /**
     * @return the variables of this expression.
     */
    public Map<String, Value> getVariables() {
        // Keys have their first character removed, as in visit(Value); each value is the object
        // used throughout the copied tree.
        return this.variables;
    }

    /**
     * @return the functions of this expression.
     */
    public Set<Function> getFunctions() {
        return this.functions;
    }

    /**
     * The trigonometric nodes below use the single-operand pattern, except Arctangent2Expression.
     */
    @Override
    public Object visit(DegreeToRadianConvertionExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(SineExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(CosineExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(TangentExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(ArcsineExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(ArccosineExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(ArctangentExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    /**
     * The only two-operand trigonometric node; the left operand is copied before the right one.
     */
    @Override
    public Object visit(Arctangent2Expression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getLeftOperand().accept(this),
                expression.getRightOperand().accept(this)));
    }

    @Override
    public Object visit(HyperbolicSineExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(HyperbolicCosineExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(HyperbolicTangentExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(InverseHyperbolicSineExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(InverseHyperbolicCosineExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

    @Override
    public Object visit(InverseHyperbolicTangentExpression expression) {
        return verifyInternal(expression, expression.generateCopy(expression.getOperand().accept(this)));
    }

}
