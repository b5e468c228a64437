package br.com.lornelio.base.components.mathparser.expression.others;

import br.com.lornelio.base.components.mathparser.expression.Expression;
import br.com.lornelio.base.components.mathparser.expression.type.ExpressionTypeEnum;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;
import br.com.lornelio.base.components.simplevalidator.SimpleValidator;
import br.com.lornelio.base.exceptions.infrastructure.ExpressionParsingException;

import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Expressão que sobrecarrega a expression de condições para trabalhar com um
 * número variável de expressões: (3 + (colocação is not null)) > 80 then
 * aprovado, else reprovado
 * </p>
 * <p>
 * A classe funciona verificando todas as expressions pares e verificando se
 * estas são true (0, 1, 2, 3, ...). Se a expression n for true a expression n+1
 * é usada para retornar o seu valor. Se a lista for ímpar, a expression default
 * é usada para retornar o seu valor caso nenhuma das expressões true retorne
 * true
 * </p>
 * <p>
 * Exemplo: (3 + (colocação is not null)) > 80 then bool_true, (2 + colocação +
 * alguma condição) > 7 then bool_true2, default false
 * </p>
 * <p>
 * Este exemplo possui 5 expressions: <br />
 * 1) (3 + (colocação is not null)) > 80 <br />
 * 2) bool_true <br />
 * 3) (2 + colocação + alguma condição) > 7 <br />
 * 4) bool_true2 <br />
 * 5) default false <br />
 * </p>
 * <p>
 * <p>
 * O comportamento será começar verificando se a expression 1 é true, se for
 * retornar o valor da expression 2, se não for verificar a expression 3. Se a
 * expression 3 for true, retornar o valor da expression 4. Se nem uma
 * expressions for true, retorna o valor da expression 5
 * </p>
 * </p>
 */
public class ComplexConditionExpression extends Expression {

	/**
	 * Exps contida
	 */
	private final List<Expression> expressions;

	/**
	 * Construtor da expression
	 * 
	 * @param expressions
	 *            As expressions contidas dentro desta expression
	 */
	public ComplexConditionExpression(List<Expression> expressions) {
		// A null or empty list becomes an empty list. Evaluating that list then always throws,
		// because there is no pair and no default.
		if (expressions != null && !expressions.isEmpty()) {
			// The caller's list is kept as is, not copied. Later changes to that list change this
			// node.
			this.expressions = expressions;

			for (Expression exp : this.expressions) {
				exp.addParent(this);
			}
		} else {
			this.expressions = new ArrayList<Expression>();
		}
	}

	@Override
	protected Object resolveExpression(MathContext mc) {
		// The loop stops before the last index, so an odd trailing element is never read as a
		// condition. With 5 expressions it checks indices 0 and 2, and index 4 is the default.
		for (int i = 0; i < expressions.size() - 1; i += 2) {
			// Conditions must evaluate to Boolean. A null result throws NullPointerException when
			// unboxed in the test below.
			Boolean condition = (Boolean) expressions.get(i).evaluate(mc);
			if (condition) {
				// Only the first true condition's value is evaluated. Later pairs are never
				// evaluated.
				return expressions.get(i + 1).evaluate(mc);
			}
		}

		if (expressions.size() % 2 != 0) {
			return expressions.get(expressions.size() - 1).evaluate(mc);
		}

		// Reached only with an even count and no true condition.
		throw new ExpressionParsingException("Nenhuma das condições de CASE WHEN gerou um resultado positivo e não há cláusula DEFAULT. Não expressão não gerou resultados");
	}

	@Override
	public ExpressionTypeEnum getExpressionTypeEnum() {
		// Value branches are not type-checked against each other, so the result type is open.
		return ExpressionTypeEnum.ANY_TYPE;
	}

	@Override
	public boolean checkOperandsCompatibility() {
		// Only conditions must be boolean-typed. Values only need to be valid on their own.
		for (int i = 0; i < expressions.size() - 1; i += 2) {
			boolean isValid = SimpleValidator.validation()
					.of(expressions.get(i).checkOperandsCompatibility()).isTrue()
					.and().of(expressions.get(i + 1).checkOperandsCompatibility()).isTrue()
					.and().of(expressions.get(i).getExpressionTypeEnum())
					.isIn(ExpressionTypeEnum.withDefaultValues(ExpressionTypeEnum.BOOLEAN_EXPRESSION))
					.isValid();
			
			if (!isValid) {
				return false;
			}
		}

		// An odd count means the last element is the default, which must also be valid.
		return expressions.size() % 2 == 0 || expressions.get(expressions.size() - 1).checkOperandsCompatibility();
	}

	@Override
	public Object accept(ExpressionVisitor visitor) {
		return visitor.visit(this);
	}

	@Override
	public Expression generateCopy(Object... parameter) {
		// parameter[0] must hold the copied expressions in the same condition, value, default
		// order.
		return new ComplexConditionExpression((List<Expression>) parameter[0]).copyAtributesFrom(this);
	}

	/**
	 * Lista de expressions contida. Não pode ser modificada diretamente
	 */
	public List<Expression> getExpressions() {
		// This is a read-only view over the list passed to the constructor.
		return Collections.unmodifiableList(expressions);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("CASE");
		// Example output: CASE WHEN c1 THEN v1 WHEN c2 THEN v2 DEFAULT d.
		for (int i = 0; i < expressions.size() - 1; i += 2) {
			builder.append(" WHEN ").append(expressions.get(i)).append(" THEN ").append(expressions.get(i + 1));
		}

		if(expressions.size() % 2 != 0) {
			builder.append(" DEFAULT ").append(expressions.get(expressions.size() - 1));
		}

		return checkParenthesis(builder.toString());
	}

}
