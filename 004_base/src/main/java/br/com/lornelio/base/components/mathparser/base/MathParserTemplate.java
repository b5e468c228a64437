/*
 * Parsed expression template that can produce a MathParserCompiler.
 */
package br.com.lornelio.base.components.mathparser.base;

public interface MathParserTemplate extends MathParserBase {
		
	public MathParserCompiler makeCompiler();
	
}
