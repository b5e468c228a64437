package br.com.lornelio.base.components.mathparser.expression.others;

import br.com.lornelio.base.components.mathparser.MathFunctionWrapper;
import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.FunctionUtils;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;

import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Função que será processada no parser
 */
public class Function extends Expression {

	/**
	 * Argumentos da expression
	 */
	private final List<Expression> expressions;

	/**
	 * Nome da função que será utilizado
	 */
	private final String name;

	/**
	 * Nome do método que irá encapsular a função
	 */
	private String methodName;

	/**
	 * Instância onde o método será executado
	 */
	private Object callingInstance;

	/**
	 * Referência para o mapa de funções definidas pelo usuário na expression pai <br />
	 * Este atributo deve ser utilizado para funções que comportem outras funções
	 */
	private Map<String, MathFunctionWrapper> userFunctions;

	/**
	 * Failsafe para evitar que a cache de dados seja utilizada em funções que podem
	 * retornar valores diferentes a cada chamada <br />
	 * Por padrão a cache é sempre verificada
	 */
	private boolean noCache = false;

	/**
	 * Construtor da expressão para uma função matemática do parser
	 *
	 * @param name Nome da função
	 * @param expressions Lista de expressions utilizadas para resolver a função
	 */
	public Function(String name, List<Expression> expressions) {
		this.name = name;
		// A null or empty argument list becomes an empty list, so a function with no arguments is
		// still valid.
		if (expressions != null && !expressions.isEmpty()) {
			this.expressions = expressions;
			for (Expression exp : this.expressions) {
				exp.addParent(this);
			}
		} else {
			this.expressions = new ArrayList<Expression>();
		}
	}

	/**
	 * Construtor da expressão para uma função definida pelo usuário
	 *
	 * @param name Nome da função
	 * @param methodName Nome do método que envolve a função
	 * @param expressions Lista de expressions utilizadas para resolver a função
	 * @param callingInstance Instância do parser
	 */
	public Function(String name, String methodName, List<Expression> expressions,
			Object callingInstance) {
		// The name-only constructor leaves methodName and callingInstance null, and both are
		// handed to FunctionUtils.invokeMethod as they are.
		this(name, expressions);
		this.methodName = methodName;
		this.callingInstance = callingInstance;
	}

	@Override
	public ExpressionTypeEnum getExpressionTypeEnum() {
		return ExpressionTypeEnum.ANY_TYPE;
	}

	@Override
	public boolean checkOperandsCompatibility() {
		for (Expression exp : expressions) {
			if (!exp.checkOperandsCompatibility()) {
				return false;
			}
		}

		return true;
	}

	@Override
	protected Object resolveExpression(MathContext mc) {
		// When noCache is set, the cache is blocked before any argument is evaluated.
		if (noCache) {
			blockUseOfCache();
		}

		// args and argsType are parallel arrays indexed by argument position.
		Object[] args = new Object[getExpressions().size()];
		Class<?>[] argsType = new Class<?>[getExpressions().size()];
		int i = 0;
		for (Expression funcExpression : getExpressions()) {
			// All arguments are evaluated left to right before the call. A null result throws
			// NullPointerException at getClass below.
			Object obj = funcExpression.evaluate(mc);

			args[i] = obj;
			// This records the value's runtime class, not a declared type.
			argsType[i] = obj.getClass();
			i++;
		}

		// userFunctions stays null unless it is set or copied.
		return FunctionUtils.invokeMethod(name, methodName, argsType, args,
				callingInstance, mc, userFunctions);
	}

	@Override
	public Object accept(ExpressionVisitor visitor) {
		return visitor.visit(this);
	}

	@Override
	public Expression generateCopy(Object... parameter) {
		// parameter[0] is the new argument list. The copy keeps the same methodName and
		// callingInstance.
		return new Function(name, methodName, (List<Expression>) parameter[0], callingInstance)
				.copyFunctionAttributesFrom(this)
				.copyAtributesFrom(this);
	}

	private Function copyFunctionAttributesFrom(Function function) {
		this.noCache = function.noCache;
		// The map is shared by reference with the source function, not duplicated.
		this.userFunctions = function.userFunctions;

		return this;
	}

	/**
	 * Lista de expressions contida. Não pode ser modificada diretamente
	 */
	public List<Expression> getExpressions() {
		return Collections.unmodifiableList(expressions);
	}

	public String getName() {
		return name;
	}

	public Object getCallingInstance() {
		return callingInstance;
	}

	/**
	 * Altera a chamada da instância de uma função.
	 * 
	 * <p>
	 * Recebe o nome do método e o 'callingInstance' do parser para realizar a troca
	 * </p>
	 * 
	 * @param methodName      Nome do método
	 * @param callingInstance Instance de parser
	 * @param signalBlockOfCache Sinaliza para esta função que a cache (variáveis, por exemplo) 
	 * foi bloqueadas a partir deste ponto
	 */
	public void setCallingInstance(String methodName, Object callingInstance, boolean signalBlockOfCache) {
		this.methodName = methodName;
		this.callingInstance = callingInstance;
		
		// Passing false leaves the cache state as it was; it does not undo an earlier block.
		if(signalBlockOfCache) {
			blockUseOfCache();
		}
	}

	public Map<String, MathFunctionWrapper> getUserFunctions() {
		return userFunctions;
	}

	public void setUserFunctions(Map<String, MathFunctionWrapper> userFunctions) {
		this.userFunctions = userFunctions;
	}

	public boolean isNoCache() {
		return noCache;
	}

	public void setNoCache(boolean noCache) {
		this.noCache = noCache;
		
		// Setting false only clears the flag; nothing here reverses an earlier blockUseOfCache
		// call.
		if(noCache) {
			blockUseOfCache();
		}
	}

	@Override
	public String toString() {
		// A "~" prefix marks noCache functions; for example, f with arguments a and b prints as
		// ~f(a, b).
		StringBuilder string = new StringBuilder(noCache ? "~" + name : name).append("(");

		for (Expression expression : expressions) {
			string.append(expression.toString()).append(", ");
		}
		if (!expressions.isEmpty()) {
			// Removes the trailing ", " left by the loop, so "f(a, b, " becomes "f(a, b".
			string.deleteCharAt(string.length() - 1);
			string.deleteCharAt(string.length() - 1);
		}
		string.append(")");
		return checkParenthesis(string.toString());
	}

}
