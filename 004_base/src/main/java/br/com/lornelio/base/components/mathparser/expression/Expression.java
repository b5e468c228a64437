package br.com.lornelio.base.components.mathparser.expression;

import br.com.lornelio.base.components.mathparser.expression.others.Function;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.exceptions.infrastructure.ExpressionComputingException;

import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base node of the expression tree. Parents are the expressions that use this one, and cache
 * invalidation always walks upward through them.
 */
public abstract class Expression {

	// var usada para guardar o resultado de uma expressão durante a mesma sessão de execução
	private Object cache;
	private boolean usingParenthesis = false;
	private boolean usingCache = true;
	private List<Expression> parents = new ArrayList<>();
	private Map<String, Value> variables;
	private Map<String, Expression> assignedVariables;
	private Set<Function> functions;

	protected abstract Object resolveExpression(MathContext mc);

	public abstract boolean checkOperandsCompatibility();

	public abstract ExpressionTypeEnum getExpressionTypeEnum();

	public abstract Object accept(ExpressionVisitor visitor);

	/**
	 * Método inerente a pattern DP Prototype. Usado para clonar as expressões.
	 * 
	 * @param parameter uma group de parâmetros que são dinâmicos na criação de 
	 *   novas expressões
	 * @return Uma cópia limpa dessa instância atual
	 */
	public abstract Expression generateCopy(Object... parameter);

	/**
	 * With caching on, the result is computed once and reused until clearCache. A null result is
	 * never kept, so it is recomputed on every call and ends in NullPointerException. Other
	 * failures become ExpressionComputingException carrying the expression text.
	 */
	public Object evaluate(MathContext mc) {
		Object result;
		
		try {
			if (usingCache) {
				if (cache == null) {
					cache = resolveExpression(mc);
				}
				result = cache;
			} else {
				result = resolveExpression(mc);
			}
		} catch (ClassCastException e) {
			throw new ExpressionComputingException(
					String.format("Erro ao converter resultado para o tipo esperando na expressão \"%s\"", this.toString()), e);
		} catch (ArithmeticException e) {
			ArithmeticException newException = new ArithmeticException(
					String.format("Erro ao avaliar a expressão \"%s\": %s", this.toString(), e.getMessage()));
			// Keeps the original stack trace so the rethrown exception points to where the
			// arithmetic failed. The original is not attached as cause.
			newException.setStackTrace(e.getStackTrace());
			
			throw newException;
		} catch (ExpressionComputingException e) { // ja tratado pelos casos anteriores
			throw e;			
		} catch (Exception e) { // caso extremo		
			throw new ExpressionComputingException(
					String.format("Erro ao avaliar a expressão \"%s\"", this.toString()), e);
		}
		
		if (result == null) {
			throw new NullPointerException(
					String.format("A expressão \"%s\" retornou um valor nulo. Impossível produzir um resultado final válido", this.toString()));
		}
		
		return result;
	}
	
	public void addParent(Expression parent) {
		this.parents.add(parent);
	}

	public Object getCache() {
		return cache;
	}

	protected void setCache(Object cache) {
		this.cache = cache;
	}

	/**
	 * Stops at a parent whose cache is already null, on the assumption that its own ancestors were
	 * cleared with it.
	 */
	public void clearCache() {
		this.cache = null;

		for (Expression parent : parents) {
			if(parent.cache != null)
				parent.clearCache();
		}
	}

	/**
	 * Método para destruir a cadeia de cache. Mas ao contrário do {@link #clearCache} normal,
	 * este não permite a destruição do cache dos tipos especificados em {@code barrierTypeExpression}.
	 * 
	 * @param barrierTypeExpression Uma coleção com os tipos de expressões a serem ignoradas na destruição do cache
	 */
	protected final void clearCache(List<Class<? extends Expression>> barrierTypeExpression) {
		// The barrier test is on this node's own class. A listed node has its cache cleared, but
		// its parents keep theirs.
		this.cache = null;

		for (Expression parent : parents) {
			if(parent.cache != null && !isIn(this.getClass(), barrierTypeExpression)) {
				parent.clearCache(barrierTypeExpression);
			}
		}
	}
	
	private static boolean isIn(Object parameter, Collection<?> listParameters) {		
		if (parameter == null || listParameters == null) {
			return false;
		}
		
		for (Object object : listParameters) {
			if (parameter.equals(object)) {
				return true;
			}
		}
		
		return false;
	}

	public boolean isUsingCache() {
		return usingCache;
	} 

	/**
	 * Turns caching off for this node and every ancestor. Nothing shown turns it back on.
	 */
	protected final void blockUseOfCache() {
		this.usingCache = false;
		this.cache  = null;
		
		for (Expression parent : parents) {
			if(parent.usingCache) {
				parent.blockUseOfCache();
			}
		}
	}

	/**
	 * Copies cache state and the parenthesis flag only. Parents and the variable and function maps
	 * are not copied, so the copy starts with no parents.
	 */
	public final Expression copyAtributesFrom(Expression expression) {
		this.cache = expression.cache;
		this.usingCache = expression.usingCache;		
		this.usingParenthesis = expression.usingParenthesis;

		return this;
	}

	/**
	 * <p>
	 * Verifica se a expressão está dentro de um parênteses e o coloca
	 * para expressões que não mas não envolvidas. Deve ser usado em implementações de {@link #toString()} 
	 * nas subclasses diretas de Expression.
	 * </p>
	 * 
	 * <p>
	 * Expressões como valores e funções não precisam usar esse método a não ser que 
	 * a operação envolve mais operandos a lododos dentro da expressão.
	 * </p>
	 * 
	 * @param expressionRepresentation Expressão que possivelmente estará entre parênteses
	 * @return uma expressão com ou sem parênteses, dependendo do valor de {@link #usingParenthesis}
	 */
	protected final String checkParenthesis(String expressionRepresentation) {
		if (this.usingParenthesis)
			return "("+expressionRepresentation+")";

		return expressionRepresentation;
	}
	
	public Map<String, Value> getVariables() {
		return variables;
	}

	/**
	 * Null becomes an empty map. The stored map is a read-only view, so changes made through the
	 * caller's map still show here.
	 */
	public void setVariables(Map<String, Value> variables) {
		if (variables == null) this.variables = Collections.emptyMap();
		else this.variables = Collections.unmodifiableMap(variables);
	}

	public Map<String, Expression> getAssignedVariables() {
		return assignedVariables;
	}

	public void setAssignedVariables(Map<String, Expression> assignedVariables) {
		if (assignedVariables == null) this.assignedVariables = Collections.emptyMap();
		else this.assignedVariables = Collections.unmodifiableMap(assignedVariables);
	}

	public Set<Function> getFunctions() {
		return functions;
	}

	public void setFunctions(Set<Function> functions) {
		if (functions == null) this.functions = Collections.emptySet();
		else this.functions = Collections.unmodifiableSet(functions);
	}

	protected boolean isUsingParenthesis() {
		return usingParenthesis;
	}

	public void setUsingParenthesis(boolean usingParenthesis) {
		this.usingParenthesis = usingParenthesis;
	}

}
