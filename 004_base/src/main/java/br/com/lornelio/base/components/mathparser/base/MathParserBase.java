package br.com.lornelio.base.components.mathparser.base;

import java.math.MathContext;
import java.util.Collection;
import java.util.Optional;

/**
 * Read-only view shared by templates and compilers: the expression text, the names it uses and the
 * numeric settings.
 */
public interface MathParserBase {

	/**
	 * <p> Obtém uma lista com todas as variáveis utilizadas nas expressões envolvidas na stack de execução.</p>
	 */
    public Collection<String> getVariables();
    
    /**
	 * <p> Obtém uma lista com todas as variáveis a que foram atribuídas valores durante a execução as expressões.</p>
	 */
    public Collection<String> getAssignedVariables();
    
	/**
	 * <p> Obtém a representação textual da expressão matemática utilizada</p>
	 */
    public String getTextualRepresentation();
    
    /**
     * Names of the functions referenced by the expression.
     */
    public Collection<String> getUsedFuctions();
    
    /**
     * <p> Define o número máximo de dígitos após a vírgula no resultado final. Caso não definido, será usado a configuração do <i>MathContext</i>.
     */
    public Optional<Integer> getScale();
    
    /**
     * <p>Obtém o <i>MathContext</i> utilizado pelo avaliador matemático</p>
     * @see MathContext
     */
    public MathContext getMathContext();
    
}
