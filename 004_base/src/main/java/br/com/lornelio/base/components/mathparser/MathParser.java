/*
 * Compiles an expression written in the JmcGrammar language into an Expression tree once, then
 * evaluates it as often as needed. The public constructor parses the text with listeners that
 * throw, builds the tree, checks operand types and can warm it up. A caller takes a copy through
 * makeCompiler or generateCopy, fills variables with setValue, attaches functions with
 * setUserFunctions or setFunction, then calls compute or computeAndReset. Set values and results
 * live in the tree's nodes, so each copy carries its own state.
 */
package br.com.lornelio.base.components.mathparser;

import br.com.lornelio.base.components.mathparser.base.MathParserBase;
import br.com.lornelio.base.components.mathparser.base.MathParserCompiler;
import br.com.lornelio.base.components.mathparser.base.MathParserTemplate;
import br.com.lornelio.base.components.mathparser.expression.EmptyExpression;
import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.Value;
import br.com.lornelio.base.components.mathparser.expression.others.Function;
import br.com.lornelio.base.components.mathparser.grammar.JmcGrammarLexer;
import br.com.lornelio.base.components.mathparser.grammar.JmcGrammarParser;
import br.com.lornelio.base.components.mathparser.parser.GrammarASTGeneratorVisitor;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionClonerVisitor;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.mathparser.parser.visitors.WarmupVisitor;
import br.com.lornelio.base.exceptions.infrastructure.ExpressionComputingException;
import br.com.lornelio.base.exceptions.infrastructure.ExpressionParsingException;

import java.math.BigDecimal;
import java.math.MathContext;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

/**
 * Avaliador matemático: compila o texto de uma expressão (gramática JmcGrammar) em uma árvore de {@link Expression}
 * e a calcula com as variáveis e funções definidas.
 */
public class MathParser implements MathParserTemplate, MathParserCompiler {

	/** Substitui os listeners do ANTLR, que apenas escrevem no console, por uma exceção */
	private static final BaseErrorListener SYNTAX_ERROR_LISTENER = new BaseErrorListener() {
		// Throws on the first syntax error, so a malformed expression fails construction instead
		// of yielding a partial tree; the listener holds no state, so every instance shares it.
		@Override
		public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine,
				String msg, RecognitionException e) {
			throw new ExpressionParsingException(
					String.format("Erro de sintaxe na linha %d, coluna %d: %s", line, charPositionInLine, msg), e);
		}
	};

	private final MathContext mathContext;
	private final Optional<Integer> scale;
	private final Expression expression;
	private Map<String, MathFunctionWrapper> userFunctions = new HashMap<>();
	/** Funções definidas por expressões (setFunction), reaplicadas nas cópias */
	private final Map<String, Object[]> expressionFunctions = new HashMap<>();

	public MathParser(MathContext mathContext, Optional<Integer> scale, CharStream charStream, boolean warmup) {
		this.mathContext = mathContext;
		this.scale = scale;

		JmcGrammarLexer lexer = new JmcGrammarLexer(charStream);
		lexer.removeErrorListeners();
		lexer.addErrorListener(SYNTAX_ERROR_LISTENER);
		JmcGrammarParser parser = new JmcGrammarParser(new CommonTokenStream(lexer));
		parser.removeErrorListeners();
		parser.addErrorListener(SYNTAX_ERROR_LISTENER);

		// parser.expression() parses the input by the grammar's expression rule, and the visitor
		// turns that parse tree into the Expression tree kept for every later call.
		this.expression = new GrammarASTGeneratorVisitor().visit(parser.expression());

		// Operand types are checked once here, so an incompatible mix fails at construction, not
		// at compute.
		if (!expression.checkOperandsCompatibility()) {
			throw new ExpressionParsingException(String.format("Operandos incompatíveis na expressão \"%s\"", expression));
		}
		if (warmup) {
			warmUp();
		}
	}

	/**
	 * Used for copies: it takes an already built tree and skips parsing, checks and warmup.
	 */
	private MathParser(MathContext mathContext, Optional<Integer> scale, Expression expression) {
		this.mathContext = mathContext;
		this.scale = scale;
		this.expression = expression;
	}

	@Override
	public MathParserCompiler makeCompiler() {
		// A compiler is always a fresh copy, so values set on it leave this template's tree
		// unchanged.
		return generateCopy();
	}

	@Override
	public Collection<String> getVariables() {
		return expression.getVariables().keySet();
	}

	@Override
	public Collection<String> getAssignedVariables() {
		return expression.getAssignedVariables().keySet();
	}

	@Override
	public String getTextualRepresentation() {
		return expression.toString();
	}

	@Override
	public Collection<String> getUsedFuctions() {
		return expression.getFunctions().stream().map(Function::getName).collect(Collectors.toSet());
	}

	@Override
	public Optional<Integer> getScale() {
		return scale;
	}

	@Override
	public MathContext getMathContext() {
		return mathContext;
	}

	@Override
	public Object acceptVisitor(ExpressionVisitor visitor) {
		return expression.accept(visitor);
	}

	@Override
	public MathParserBase warmUp() {
		try {
			expression.accept(new WarmupVisitor(mathContext));
		} catch (ExpressionComputingException e) {
			// funções ainda não definidas (o construtor as recebe depois): são resolvidas no cálculo
		}
		return this;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T compute() {
		Object result = expression.evaluate(mathContext);

		// Scale applies only to BigDecimal results and uses the context's rounding mode: with
		// scale 2 and HALF_UP, 3.3333333 becomes 3.33 and 2.345 becomes 2.35.
		if (result instanceof BigDecimal && scale.isPresent()) {
			result = ((BigDecimal) result).setScale(scale.get(), mathContext.getRoundingMode());
		}
		// Unchecked: a T that does not match the result type fails with ClassCastException where
		// the caller assigns it.
		return (T) result;
	}

	@Override
	public MathParserCompiler reset() {
		// Clears cached results on the variable nodes, the function nodes and the root, so the
		// next compute recalculates.
		expression.getVariables().values().forEach(Expression::clearCache);
		expression.getFunctions().forEach(Expression::clearCache);
		expression.clearCache();
		return this;
	}

	@Override
	public <T> T computeAndReset() {
		T result = compute();
		reset();
		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> Optional<T> getVariableValue(String name) {
		// Free variables are looked up first, then assigned ones; a name in neither, or a node
		// with no cached value, gives an empty Optional.
		Expression variable = expression.getVariables().containsKey(name)
				? expression.getVariables().get(name) : expression.getAssignedVariables().get(name);
		return Optional.ofNullable(variable == null ? null : (T) variable.getCache());
	}

	@Override
	public Collection<String> getEmptyValuedVariables() {
		return expression.getVariables().entrySet().stream()
				.filter(entry -> entry.getValue().getCache() == null)
				.map(Map.Entry::getKey)
				.collect(Collectors.toList());
	}

	@Override
	public MathParserCompiler generateCopy() {
		// The cloner starts from the current assigned variables and collects the copy's own
		// variable, assigned-variable and function nodes while it walks the tree.
		ExpressionClonerVisitor cloner = new ExpressionClonerVisitor(expression.getAssignedVariables());
		// EmptyExpression não se copia pelo visitor (o seu accept devolve o resultado zero)
		Expression copy = expression instanceof EmptyExpression ? expression.generateCopy() : (Expression) expression.accept(cloner);
		// Pointing the copy's maps at the cloned nodes keeps setValue and reset on the copy away
		// from this instance's nodes.
		copy.setVariables(cloner.getVariables());
		copy.setAssignedVariables(cloner.getNewAssignedVariables());
		copy.setFunctions(cloner.getFunctions());

		MathParser parser = new MathParser(mathContext, scale, copy);
		// The copy gets the same map object, so entries added to it later show in both.
		parser.userFunctions = userFunctions;
		// Each setFunction definition is replayed on the copy from its saved text, giving the copy
		// its own body parser rather than sharing one whose parameter values compute overwrites.
		expressionFunctions.forEach((name, definition) ->
				parser.setFunction(name, (String) definition[0], definition[1]));
		return parser;
	}

	@Override
	public void setUserFunctions(Map<String, MathFunctionWrapper> functions) {
		this.userFunctions = functions;
		for (Function function : expression.getFunctions()) {
			function.setUserFunctions(functions);
		}
	}

	@Override
	public MathParserCompiler setFunction(String functionName, String functionParameters, Object property,
			boolean ignoreException) {
		try {
			// Parameters come from a comma-separated string, trimmed, with empty entries dropped:
			// "a, b," gives [a, b], and an empty string gives no parameters.
			List<String> parameters = Arrays.stream(functionParameters.split(","))
					.map(String::trim).filter(parameter -> !parameter.isEmpty()).collect(Collectors.toList());
			// The body is parsed as its own expression from String.valueOf(property), with no
			// scale and no warmup; a syntax error there throws ExpressionParsingException.
			MathParser body = new MathParser(mathContext, Optional.empty(),
					CharStreams.fromString(String.valueOf(property)), false);
			ExpressionFunction expressionFunction = new ExpressionFunction(functionName, parameters, body);

			// Every call node with this name is rebound to the new function's compute method and
			// has its cache cleared, so a redefinition replaces earlier results.
			for (Function function : expression.getFunctions()) {
				if (function.getName().equals(functionName)) {
					function.setCallingInstance("compute", expressionFunction, false);
					function.clearCache();
				}
			}
			// Recorded only after the body has parsed, so a failed definition is never replayed by
			// generateCopy; a later definition with the same name replaces this one.
			expressionFunctions.put(functionName, new Object[] {functionParameters, property});
		} catch (RuntimeException e) {
			// ignoreException: um erro na definição (sintaxe do corpo, por exemplo) não interrompe o chamador
			if (!ignoreException) {
				throw e;
			}
		}
		return this;
	}

	@Override
	public MathParserCompiler setFunction(String functionName, String functionParameters, Object property) {
		return setFunction(functionName, functionParameters, property, false);
	}

	@Override
	public <T> MathParserCompiler setValue(String name, T property) {
		Value variable = expression.getVariables().get(name);
		// variáveis não usadas na expressão são ignoradas
		if (variable != null) {
			variable.setCurrentValue(toExpressionValue(property));
		}
		return this;
	}

	/** Converte o valor para o tipo com que as expressões calculam: BigDecimal, Boolean, String ou LocalDateTime */
	private Object toExpressionValue(Object value) {
		if (value instanceof BigDecimal || value instanceof Boolean || value instanceof String
				|| value instanceof LocalDateTime) {
			return value;
		}
		if (value instanceof Number) {
			// Numbers pass through their decimal string and are rounded to the context precision:
			// Double 0.1 becomes exactly 0.1, and with 7 digits 123456789 becomes 1.234568E+8.
			return new BigDecimal(value.toString(), mathContext);
		}
		if (value instanceof Date) {
			// The conversion uses the JVM's default time zone, so the same instant can give
			// different values on servers in other zones.
			return LocalDateTime.ofInstant(((Date) value).toInstant(), ZoneId.systemDefault());
		}
		if (value instanceof LocalDate) {
			return ((LocalDate) value).atStartOfDay();
		}
		// A null value matches none of the checks above and reaches this line, where getClass
		// throws NullPointerException.
		throw new ExpressionComputingException("Tipo de valor não suportado em uma variável: " + value.getClass().getName());
	}

	@Override
	public MathParserCompiler setValue(String name, Integer value) {
		return setValue(name, (Object) value);
	}

	@Override
	public MathParserCompiler setValue(String name, Long value) {
		return setValue(name, (Object) value);
	}

	@Override
	public MathParserCompiler setValue(String name, Boolean value) {
		return setValue(name, (Object) value);
	}

	@Override
	public MathParserCompiler setValue(String name, Float value) {
		return setValue(name, (Object) value);
	}

	@Override
	public MathParserCompiler setValue(String name, Double value) {
		return setValue(name, (Object) value);
	}

	@Override
	public MathParserCompiler setValue(String name, BigDecimal value) {
		return setValue(name, (Object) value);
	}

	@Override
	public MathParserCompiler setValue(String name, String value) {
		return setValue(name, (Object) value);
	}

	@Override
	public MathParserCompiler setValue(String name, Date value) {
		return setValue(name, (Object) value);
	}

	@Override
	public MathParserCompiler setValue(String name, LocalDate value) {
		return setValue(name, (Object) value);
	}

	@Override
	public MathParserCompiler setValue(String name, LocalDateTime property) {
		return setValue(name, (Object) property);
	}

	/**
	 * Função definida por uma expressão da linguagem (setFunction): os argumentos da chamada são atribuídos aos
	 * parâmetros, variáveis do corpo, e o corpo é calculado.
	 */
	public static class ExpressionFunction {

		private final String name;
		private final List<String> parameters;
		private final MathParser body;

		private ExpressionFunction(String name, List<String> parameters, MathParser body) {
			this.name = name;
			this.parameters = parameters;
			this.body = body;
		}

		public Object compute(Object... args) {
			// The argument count must equal the parameter count; for parameters [x, y], compute(1)
			// throws ExpressionComputingException.
			if (args.length != parameters.size()) {
				throw new ExpressionComputingException(String.format("A função %s espera %d argumento(s) e recebeu %d",
						name, parameters.size(), args.length));
			}
			for (int i = 0; i < args.length; i++) {
				// Arguments are assigned in order through setValue, so they are converted like any
				// variable value, and a parameter the body never uses is skipped without error.
				body.setValue(parameters.get(i), args[i]);
			}
			return body.compute();
		}
	}

}
