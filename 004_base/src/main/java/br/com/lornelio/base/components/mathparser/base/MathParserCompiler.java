package br.com.lornelio.base.components.mathparser.base;

import br.com.lornelio.base.components.mathparser.MathFunctionWrapper;
import br.com.lornelio.base.components.mathparser.parser.visitors.ExpressionVisitor;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Optional;

/**
 * Evaluable form of a parsed expression. Values and functions are set first, then compute()
 * evaluates using per-expression caches, and reset() or computeAndReset() discards those caches
 * before new input. The generic compute and getVariableValue leave the result type to the caller.
 * A mismatched type fails with ClassCastException where the result is assigned, not inside the
 * parser. Overload resolution picks the typed setValue at compile time from the argument's static
 * type. The generic setValue is chosen only when that type matches none of them, for example a
 * value held as Object.
 */
public interface MathParserCompiler extends MathParserBase {

	/**
	 * <p>
	 * Aceita o {@link ExpressionVisitor} para iniciar a visitação na árvore de expressão compilada pelo analisador hierárquico
	 * da calculadora. Todas as expressões pertencentes a árvore serão visitadas. Deve ser utilizado com sabedoria, considerando
	 *  os custos de processamento baseados na quantidade de expressões envolvidas na expressão passada para o {@link MathParser}
	 */
	public Object acceptVisitor(ExpressionVisitor visitor);
	
	/**
	 * <p>
	 * Aquece a calculadora, realizando um 'warm-up' na sua inicialização, 
	 * compilando a expressão previamente para alocar os recursos necessários
	 * </p>
	 * 
	 * <p>
	 * Variáveis e funções reaproveitam expressões compiladas previamente e todas 
	 * as expressões serão instanciadas e prontas para uso.
	 * </p>
	 * 
	 * Esse método deve ser utilizado por desenvolvedores que desejem diminuir o tempo 
	 * de resposta do avaliador matemático em tempo de execução em expressões muito grandes
	 * ou que possuam muitas variáveis.
	 * 
	 * Em gereal variáveis são as maiores causadoras de lentidão 'em runtime' sem o warm-up, já
	 * que os valores antigos precisam ser destruídos a cada nova requisição.
	 * 
	 */
	public MathParserBase warmUp();
	
	/**
	 * <p> Retorna o resultado da operação de acordo com a precisão {@link MathContext}</p>
	 */
	public <T> T compute();
	
	/**
	 * <p>Destrói todos os valores em cache da expressão atual, limpando os dados de resultado e permitindo que novos dados possam ser fornecidos</p>
	 */
	public MathParserCompiler reset();
	
	/**
	 * <p> Executa uma operação de computo seguida de uma destruição dos caches de valores e resultado da expressão</p>
	 */
	public <T> T computeAndReset();
	
	/**
	 * <p> Obtém o valor utilizado em uma variável</p>
	 */
	public <T> Optional<T> getVariableValue(String name);
	
	/**
     * <p>Obtém uma lista das variáveis que não foram definidas com valores numéricos</p>
     * 
     * <p>Note que esse método depende do cache da variável para chegar a essa conclusão.
     * Uma variável pode ter sido definida inicialmente durante a execução com um valor numérico 
     * e apresentar um cache que tenha sido previamente destruído. Isso retornaria uma lista incompleta 
     * de variáveis que não tiveram valor definido, ou seja, em casos como esse, esse método é inadequado 
     * para resolver essa questão</p>
     */
	public Collection<String> getEmptyValuedVariables();
    
    /**
     * <p>Gera uma cópia separada do avaliador, sem influenciar  no comportamento do objeto original.
     * Útil para uso em threads paralelas, obter clonagem no avaliador matemático</p>
     */
	public MathParserCompiler generateCopy();
    
    /**
	 * <p>Substitui todas as funções presentes no parser por uma coleção passada por parâmetro</p>
	 */
    public void setUserFunctions(Map<String, MathFunctionWrapper> functions);
    
    /**
     * <p>Define a expressão matemática a ser atribuída a uma função definida no avaliador matemático.
     * Funções não usadas são ignoradas</p> 
     * @param functionName nome da função a ser atribuído a expressão
     * @param functionParameters parâmetros separados por vírgula. Não use um parâmetro que possua nome de variáveis já definidas
     * @param property a expressão matemática a ser enviada para o avaliador
     * @see MathParser
     */
	public MathParserCompiler setFunction(String functionName, String functionParameters, Object property, boolean ignoreException);
	
	/**
	 * Overload without the ignoreException flag. Name, parameter list and expression follow the
	 * same rules as the four-argument form.
	 */
	public MathParserCompiler setFunction(String functionName, String functionParameters, Object property);
    
    /**
     * <p>Atribui um valor a uma variável definida no parser, trocando os tipos de dados</p>
     */
	public <T> MathParserCompiler setValue(String name, T property);
    
    /**
     * <p>Atribui um valor a uma variável que representa número inteiro</p>
     */
	public MathParserCompiler setValue(String name, Integer value);
    
    /**
     * <p>Atribui um valor a uma variável que representa número inteiro muito grande</p>
     */
	public MathParserCompiler setValue(String name, Long value);
    
    /**
     * <p>Atribui um valor a uma variável que representa valores lógicos, ou seja, true ou false</p>
     */
	public MathParserCompiler setValue(String name, Boolean value);
    
    /**
     * <p>Atribui um valor a uma variável que representa número de ponto flutuante</p>
     */
	public MathParserCompiler setValue(String name, Float value);
    
    /**
     * <p>Atribui um valor a uma variável que representa número de ponto flutuante muito grande</p>
     */
	public MathParserCompiler setValue(String name, Double value);
    
    /**
     * <p>Atribui um valor a uma variável que representa número de ponto flutuante muito muito grande</p>
     */
	public MathParserCompiler setValue(String name, BigDecimal value);
    
    /**
     * <p>Atribui um valor a uma variável que representa qualquer tipo de texto</p>
     */
	public MathParserCompiler setValue(String name, String value);
    
    /**
     * <p>Atribui um valor a uma variável que representa uma data, incluindo hora</p>
     */
	public MathParserCompiler setValue(String name, Date value);
    
    /**
     * <p>Atribui um valor a uma variável que representa uma data, sem levar em consideração as horas</p>
     */
	public MathParserCompiler setValue(String name, LocalDate value);
    
    /**
     * <p>Atribui um valor a uma variável que representa uma data, levando em consideração as horas</p>
     */
	public MathParserCompiler setValue(String name, LocalDateTime property);
    
}
