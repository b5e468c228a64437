/*
 * Turns the parse tree produced by the grammar's parser into a tree of Expression nodes. Each
 * visit method matches one grammar alternative, visits its child operation contexts through
 * accept(this) and wraps the results in the matching expression node. Three fields carry state
 * across the walk: assigned sub-expressions, collected first by visitExpression; variable
 * placeholders, created on demand by createVariable; and every Function node built by
 * visitFunction. At the end, visitExpression attaches all three to the root expression.
 * Assignments are visited before the main operation so that later references can resolve to them,
 * and nothing resets the fields between walks on the same instance.
 */
package br.com.lornelio.base.components.mathparser.parser;

import br.com.lornelio.base.components.mathparser.expression.EmptyExpression;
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
import br.com.lornelio.base.components.mathparser.expression.type.DateElementEnum;
import br.com.lornelio.base.components.mathparser.expression.type.RoundingTypeEnum;
import br.com.lornelio.base.components.mathparser.expression.type.ValueType;
import br.com.lornelio.base.components.mathparser.grammar.JmcGrammarBaseVisitor;
import br.com.lornelio.base.components.mathparser.grammar.JmcGrammarParser;
import br.com.lornelio.base.components.mathparser.grammar.JmcGrammarParser.*;
import br.com.lornelio.base.exceptions.infrastructure.ExpressionParsingException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Classe responsável por construir a estrutura de árvore de expressões a partir da AST (Abstract Syntax Tree).
 */
public class GrammarASTGeneratorVisitor extends JmcGrammarBaseVisitor<Expression> {

	/**
	 * Variable placeholders keyed by name without its first character. It stays null until the
	 * first reference that is not an assigned name. Repeated references get the same Value
	 * instance.
	 */
	private Map<String, Value> variables;
	/**
	 * Maps each assigned name to the expression built from its right-hand operation. It is
	 * replaced with a new map only when visitExpression sees at least one assignment, so otherwise
	 * it keeps whatever it already held, which is null on a new instance.
	 */
	private Map<String, Expression> assignedVariables;
	/**
	 * Collects every Function node built during the walk, including nested calls. Whether two
	 * calls with the same name and arguments collapse into one entry depends on how Function
	 * defines equality.
	 */
	private Set<Function> functions;

	/**
	 * Root entry point: it builds the assigned sub-expressions first, then the main operation,
	 * then attaches the shared variable, assignment and function collections to the resulting root
	 * node.
	 */
	@Override
	public Expression visitExpression(JmcGrammarParser.ExpressionContext ctx) {
		// trata e registra as variaveis atribuidas (estrutura result= xpto)
		List<AssignmentExpressionContext> assignmentExpressions = ctx.assignmentExpression();
		// With no assignments, the field is left as it was, and that value (possibly null) is what
		// gets attached to the root.
		if (assignmentExpressions != null && !assignmentExpressions.isEmpty()) {
			// The map exists before any assignment is visited, so createVariable can resolve names
			// that were assigned earlier in the loop.
			assignedVariables = new HashMap<>();
			// Assignments are processed in source order, and each name is put only after its
			// operation is visited. Example: for a = 1 then b = a + 1, a is already in the map
			// when b is built, so b reuses a's expression. If a's operation referenced b instead,
			// b would become a plain variable, and a later reference to b would find it in both
			// maps and throw. A repeated name overwrites the earlier entry.
			for (AssignmentExpressionContext assignCtx : assignmentExpressions) {
				// adiciona a expressão de atribuição ao contexto de variáveis atribuídas
				assignedVariables.put(assignCtx.TOKEN_NAME().getText(), assignCtx.operation().accept(this));
			}
		}

		// Holds the node that becomes the root returned to the caller and receives the shared
		// collections.
		Expression startOperationExpression;
		OperationContext operationContext = ctx.operation();
		// A missing main operation is treated as an empty expression rather than an error, so
		// input with only assignments still yields a root node.
		if (operationContext != null) {
			// Visiting the main operation can add entries to variables and functions, which is why
			// the collections are attached only after this call.
			startOperationExpression = operationContext.accept(this);
		}
		else {
			// expressao vazia
			startOperationExpression = new EmptyExpression();
		}

		// ao termino da percorrida na arvore sintatica, adiciona na expressao as variaveis atribuidas
		startOperationExpression.setAssignedVariables(assignedVariables);
		// ao termino da percorrida na arvore sintatica, adiciona na expressao as variaveis comuns
		startOperationExpression.setVariables(variables);

		// adiciona na expressao as funcoes
		startOperationExpression.setFunctions(functions);

		// The same root object carries the field maps and set as they stand, not snapshots.
		return startOperationExpression;
	}

	/**
	 * Parentheses produce no node of their own; the inner expression is returned with a flag set
	 * on it.
	 */
	@Override
	public Expression visitParenthesis(JmcGrammarParser.ParenthesisContext ctx) {
		// The grammar has already applied the grouping, so this just recurses into the enclosed
		// operation.
		Expression expression = ctx.operation().accept(this);
		// Marks the node as having been written in parentheses, so later code can tell it apart
		// from an unparenthesised one.
		expression.setUsingParenthesis(true);
		return expression;
	}

	/**
	 * Builds a named call node whose arguments are the operations inside the call, and registers
	 * it in the shared function set.
	 */
	@Override
	public Expression visitFunction(JmcGrammarParser.FunctionContext ctx) {
		List<Expression> expressions = new ArrayList<>();
		// Arguments are visited left to right, so their order in the list matches the source; a
		// call with no arguments gets an empty list.
		for (JmcGrammarParser.OperationContext op : ctx.operation()) {
			expressions.add(op.accept(this));
		}

		// The name comes from the name token only, so the same name with different arguments makes
		// separate Function nodes.
		Function func = new Function(ctx.TOKEN_NAME().getText(), expressions);
		// The flag is true exactly when the optional no-cache token appears in the call.
		func.setNoCache(ctx.NO_CACHE() != null);

		// Created lazily, so a tree with no function calls leaves the field null when
		// visitExpression attaches it.
		if(functions == null) {
			functions = new HashSet<>();
		}

		// Nested calls are registered too: in f(g(x)), g is added while f's arguments are visited,
		// before f itself.
		functions.add(func);

		return func;
	}

	@Override
	public Expression visitNegationOp(NegationOpContext ctx) {
		// Wraps the single operand; the operator token is not inspected here.
		return new NegationExpression(ctx.operation().accept(this));
	}

	/**
	 * The grammar alternative covers three operators; the token that is present picks the node,
	 * with operation(0) as the left operand and operation(1) as the right.
	 */
	@Override
	public Expression visitMultiplicationOp(MultiplicationOpContext ctx) {
		if (ctx.MULT() != null) {
			return new MultiplicationExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
		}
		else if (ctx.DIV() != null) {
			return new DivisionExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
		}
		else if (ctx.MODULE() != null) {
			return new ModuloExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
		}

		// Reached only when none of the three operator tokens is present in the context.
		throw new ExpressionParsingException(String.format("Operação do conjunto das multiplicações não implementada: %s", ctx.getText()));
	}

	/**
	 * Picks sum or subtraction from whichever token is present; operands keep source order, so a -
	 * b becomes Subtraction(a, b).
	 */
	@Override
	public Expression visitSumOp(SumOpContext ctx) {
		if (ctx.PLUS() != null) {
			return new SumExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
		}
		else if (ctx.MINUS() != null) {
			return new SubtractionExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
		}

		// Reached only when neither the plus nor the minus token is present.
		throw new ExpressionParsingException(String.format("Operação do conjunto das somas não implementada: %s", ctx.getText()));
	}

	/**
	 * Four comparison operators share one alternative; they are checked in a fixed order, and the
	 * first token found decides the node.
	 */
	@Override
	public Expression visitRelationalOp(RelationalOpContext ctx) {
		if (ctx.LT() != null) {
			return new LessThanExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
		}
		else if (ctx.LTEQ() != null) {
			return new LessOrEqualThanExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
		}
		else if (ctx.GT() != null) {
			return new GreaterThanExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
		}
		else if (ctx.GTEQ() != null) {
			return new GreaterOrEqualThanExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
		}

		// Reached only when no comparison token matches.
		throw new ExpressionParsingException(String.format("Operação do conjunto das operações lógicas não implementada: %s", ctx.getText()));
	}

	/**
	 * Equality and inequality share one alternative and are told apart by their token.
	 */
	@Override
	public Expression visitEqualsOp(EqualsOpContext ctx) {
		if (ctx.EQUALS() != null) {
			return new EqualsExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
		}
		else if (ctx.NOTEQUALS() != null) {
			return new NotEqualsExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
		}

		throw new ExpressionParsingException(String.format("Operação do conjunto das operações de igualdade não implementada: %s", ctx.getText()));
	}

	/**
	 * Xor, and, or share a shape: two operands in source order and no token check, since each
	 * alternative has exactly one operator.
	 */
	@Override
	public Expression visitXorOp(XorOpContext ctx) {
		return new XorExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
	}

	@Override
	public Expression visitAndOp(AndOpContext ctx) {
		return new AndExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
	}

	@Override
	public Expression visitOrOp(OrOpContext ctx) {
		return new OrExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
	}

	/**
	 * Unary operators from here to modulus wrap a single operand visited once.
	 */
	@Override
	public Expression visitFactorialOp(FactorialOpContext ctx) {
		return new FactorialExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitExponentiationOp(ExponentiationOpContext ctx) {
		return new ExponentiationExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
	}

	@Override
	public Expression visitRoots2Op(Roots2OpContext ctx) {
		return new SquareRootsExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitPercentOp(PercentOpContext ctx) {
		return new PercentualExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitModulusOp(ModulusOpContext ctx) {
		return new ModulusExpression(ctx.operation().accept(this));
	}

	/**
	 * The token present selects a logarithm with a fixed base; the single operand is the argument.
	 */
	@Override
	public Expression visitFixedLogarithm(FixedLogarithmContext ctx) {
		if (ctx.BINARY_LOGARITHM() != null) {
			return new BinaryLogarithmExpression(ctx.operation().accept(this));
		}
		else if (ctx.COMMOM_LOGARITHM() != null) {
			return new CommonLogarithmExpression(ctx.operation().accept(this));
		}
		else if (ctx.NATURAL_LOGARITHM() != null) {
			return new NaturalLogarithmExpression(ctx.operation().accept(this));
		}

		// Reached only when no fixed-base logarithm token is present.
		throw new ExpressionParsingException(String.format("Operação do conjunto das operações logarítmos não implementada: %s", ctx.getText()));
	}

	@Override
	public Expression visitVariableLogarithm(VariableLogarithmContext ctx) {
		// Both operands are passed in source order; which one is the base is decided by
		// LogarithmExpression.
		return new LogarithmExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
	}

	@Override
	public Expression visitIfStatementFunction(IfStatementFunctionContext ctx) {
		// Exactly three operations are visited in source order and passed to the condition node in
		// that order.
		return new SimpleConditionExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this), ctx.operation(2).accept(this));
	}

	/**
	 * Visits a variable number of operations and passes them in source order to a single condition
	 * node.
	 */
	@Override
	public Expression visitCaseStatementFunction(CaseStatementFunctionContext ctx) {
		List<Expression> expressions = new ArrayList<>();
		List<OperationContext> contexts = ctx.operation();

		// Rejects a case form with no operations before building anything.
		if (contexts == null || contexts.isEmpty()) {
			throw new ExpressionParsingException(String.format("Operação de case-when sem expressões válidas: %s", ctx.getText()));
		}

		for (OperationContext context : contexts) {
			expressions.add(context.accept(this));
		}

		return new ComplexConditionExpression(expressions);
	}

	/**
	 * Builds a chain of date operations on one left operand, each step wrapping the previous
	 * result.
	 */
	@Override
	public Expression visitDateTimeOp(DateTimeOpContext ctx) {
		Expression leftOperand;

		// The left operand is either a literal date/time token or a variable; any other form
		// throws.
		if (ctx.DATETIME() != null) {
			// constante data/hora
			leftOperand = new Value(ctx.DATETIME().getText(), ValueType.DATETIME);
		}
		else if (ctx.VARIABLE() != null) {
			// Resolves the variable through createVariable, so an assigned name yields its
			// sub-expression instead of a placeholder.
			leftOperand = createVariable(ctx.VARIABLE().getText());
		}
		else {
			throw new ExpressionParsingException("O operando de data possui operando à esquerda não tratado");
		}

		// The i-th operation token, i-th operand and i-th element token belong together. Example:
		// D plus x day minus y month becomes Minus(Plus(D, x, day), y, month), applied left to
		// right.
		for (int i = 0; i < ctx.DATETIME_OPERATIONS().size(); i++) {
			// Operation words are matched ignoring case, so PLUS and plus build the same node.
			if ("plus".equalsIgnoreCase(ctx.DATETIME_OPERATIONS(i).getText())) {
				leftOperand = new DatePlusExpression(leftOperand, ctx.operation(i).accept(this), DateElementEnum.parse(ctx.DATETIME_ELEMENTS(i).getText()));
			}
			else if ("minus".equalsIgnoreCase(ctx.DATETIME_OPERATIONS(i).getText())) {
				leftOperand = new DateMinusExpression(leftOperand, ctx.operation(i).accept(this), DateElementEnum.parse(ctx.DATETIME_ELEMENTS(i).getText()));
			}
			else if ("set".equalsIgnoreCase(ctx.DATETIME_OPERATIONS(i).getText())) {
				leftOperand = new DateSetExpression(leftOperand, ctx.operation(i).accept(this), DateElementEnum.parse(ctx.DATETIME_ELEMENTS(i).getText()));
			}
		}

		return leftOperand;
	}

	/**
	 * Both operands are passed in source order; the rounding-mode token present selects the
	 * RoundingTypeEnum, checked in a fixed order.
	 */
	@Override
	public Expression visitRoundingFunction(RoundingFunctionContext ctx) {
		if (ctx.R_HALF_EVEN() != null) {
			return new RoundingExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this), RoundingTypeEnum.HALF_EVEN);
		}
		else if (ctx.R_DOWN() != null) {
			return new RoundingExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this), RoundingTypeEnum.DOWN);
		}
		else if (ctx.R_CEILING() != null) {
			return new RoundingExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this), RoundingTypeEnum.CEILING);
		}
		else if (ctx.R_FLOOR() != null) {
			return new RoundingExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this), RoundingTypeEnum.FLOOR);
		}
		else if (ctx.R_HALF_UP() != null) {
			return new RoundingExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this), RoundingTypeEnum.HALF_UP);
		}
		else if (ctx.R_UP() != null) {
			return new RoundingExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this), RoundingTypeEnum.UP);
		}
		else if (ctx.R_HALF_DOWN() != null) {
			return new RoundingExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this), RoundingTypeEnum.HALF_DOWN);
		}
		else if (ctx.R_UNNECESSARY() != null) {
			return new RoundingExpression(ctx.operation(0).accept(this), ctx.operation(1).accept(this), RoundingTypeEnum.UNNECESSARY);
		}

		// Reached only when no rounding-mode token is present.
		throw new ExpressionParsingException("Nenhum método de arredondamento definido para a expressão " + ctx.getText());
	}

	/**
	 * All three operands are visited before the sequence type is checked, so a function or
	 * variable inside them is registered even if this method then throws.
	 */
	@Override
	public Expression visitSequenceFunction(SequenceFunctionContext ctx) {
		// The first two operations are passed as the start and end of the sequence, the third as
		// the repeated expression.
		Expression startIndexExpression = ctx.operation(0).accept(this);
		Expression endIndexExpression = ctx.operation(1).accept(this);
		Expression expression = ctx.operation(2).accept(this);

		if (ctx.SUMMATION() != null) {
			return new SummationExpression(startIndexExpression, endIndexExpression, expression);
		}
		else if (ctx.PRODUCT_SEQUENCE() != null) {
			return new ProductOfSequenceExpression(startIndexExpression, endIndexExpression, expression);
		}

		// Reached only when neither the summation token nor the product token is present.
		throw new ExpressionParsingException("Tipo de sequência de operações não implementado " + ctx.getText());
	}

	@Override
	public Expression visitDegreeOp(DegreeOpContext ctx) {
		// Trigonometric and hyperbolic visitors from here on each wrap their single operand, apart
		// from the two-operand arctangent below.
		return new DegreeToRadianConvertionExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitSineOp(SineOpContext ctx) {
		return new SineExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitCosineOp(CosineOpContext ctx) {
		return new CosineExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitTangentOp(TangentOpContext ctx) {
		return new TangentExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitArcsineOp(ArcsineOpContext ctx) {
		return new ArcsineExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitArccosineOp(ArccosineOpContext ctx) {
		return new ArccosineExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitArctangentOp(ArctangentOpContext ctx) {
		return new ArctangentExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitArctangent2Op(Arctangent2OpContext ctx) {
		// Takes two operands in source order, unlike the single-operand trigonometric forms.
		return new Arctangent2Expression(ctx.operation(0).accept(this), ctx.operation(1).accept(this));
	}

	@Override
	public Expression visitHyperbolicSineOp(HyperbolicSineOpContext ctx) {
		return new HyperbolicSineExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitHyperbolicCosineOp(HyperbolicCosineOpContext ctx) {
		return new HyperbolicCosineExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitHyperbolicTangentOp(HyperbolicTangentOpContext ctx) {
		return new HyperbolicTangentExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitInverseHyperbolicSineOp(InverseHyperbolicSineOpContext ctx) {
		return new InverseHyperbolicSineExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitInverseHyperbolicCosineOp(InverseHyperbolicCosineOpContext ctx) {
		return new InverseHyperbolicCosineExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitInverseHyperbolicTangentOp(InverseHyperbolicTangentOpContext ctx) {
		return new InverseHyperbolicTangentExpression(ctx.operation().accept(this));
	}

	@Override
	public Expression visitIntegerValue(IntegerValueContext ctx) {
		// Numeric, date and boolean literals keep their raw text; only the ValueType tag records
		// how it is to be read.
		return new Value(ctx.getText(), ValueType.INTEGER);
	}

	@Override
	public Expression visitFloatValue(FloatValueContext ctx) {
		return new Value(ctx.getText(), ValueType.FLOAT);
	}

	@Override
	public Expression visitVariableValue(VariableValueContext ctx) {
		// The full token text is passed in, and createVariable strips the first character to get
		// the lookup key.
		return createVariable(ctx.getText());
	}

	@Override
	public Expression visitDateValue(DateValueContext ctx) {
		return new Value(ctx.getText(), ValueType.DATETIME);
	}

	@Override
	public Expression visitBooleanValue(BooleanValueContext ctx) {
		return new Value(ctx.getText(), ValueType.BOOLEAN);
	}

	@Override
	public Expression visitStringValue(StringValueContext ctx) {
		String value = ctx.getText();
		// Drops the first and last characters, the delimiters, so a token of five characters
		// yields the three inside it; this needs at least two characters in the token.
		return new Value(value.substring(1, value.length() - 1), ValueType.STRING);
	}

	@Override
	public Expression visitPiConstant(PiConstantContext ctx) {
		// Constants are built from fixed text and do not depend on how the token was written.
		return new Value("pi", ValueType.PI, "pi");
	}

	@Override
	public Expression visitEulerNumberConstant(EulerNumberConstantContext ctx) {
		return new Value("e", ValueType.EULER_NUMBER, "e");
	}

	@Override
	public Expression visitSequenceVariable(SequenceVariableContext ctx) {
		// A sequence variable has no value of its own here; only its token text is kept as the
		// third argument.
		return new Value(null, ValueType.SEQUENCE_VARIABLE, ctx.getText());
	}

	/**
	 * Resolves a variable token to an expression: an assigned name returns its sub-expression,
	 * otherwise a placeholder Value is created once per name and then reused. Example: a token
	 * made of one prefix character followed by total is stored and looked up under total.
	 */
	private Expression createVariable(String valueText) {
		String varName = valueText.substring(1);

		// valida se nao eh uma variavel registrada diferente no mesmo nome
		final boolean containsAssignedVariable = assignedVariables != null && assignedVariables.containsKey(varName);
		final boolean containsVariable = variables != null && variables.containsKey(varName);
		// A name present in both maps is rejected. This can happen when it was used as a plain
		// variable before being assigned, as in an assignment that references a later one.
		if (containsAssignedVariable && containsVariable) {
			throw new ExpressionParsingException(String.format("A variável %s está definida tanto como uma variável comum a ser definida como uma variável atribuída de um resultado de uma sub-expressão.", varName));
		}

		Expression expression;

		// Assigned names win, and the same Expression object is returned for every reference, so
		// all references share one subtree.
		if (containsAssignedVariable) {
			// se havia uma variavel no assignedVariables, eh CLARO que eh para usar a expressao referenciada nela
			expression = assignedVariables.get(varName);
		}
		else {
			// Created on first need, so a tree without plain variables leaves the field null.
			if (variables == null) {
				variables = new HashMap<>();
			}
			// Repeated references to the same name return the same Value instance, so one value
			// set through it serves all occurrences.
			if (!variables.containsKey(varName)) {
				// The placeholder starts with a null value and keeps the full token text, prefix
				// included, while the map key is the stripped name.
				Value valueExp = new Value(null, ValueType.VARIABLE, valueText);
				variables.put(varName, valueExp);
				expression = valueExp;
			}
			else {
				expression = variables.get(varName);
			}
		}

		return expression;
	}

}
