/*
 * Collects preset variable values and user functions, then turns an expression read from a string,
 * an input stream or an ANTLR CharStream into a MathParser, which it returns as a
 * MathParserTemplate. Every parse method builds the parser from the inherited precision, rounding
 * mode, optional scale and warm-up flag. It then pushes each preset value through setValue and
 * hands over the function map last. The builder keeps its state, so several parses reuse the same
 * presets.
 */
package br.com.lornelio.base.components.mathparser;

import br.com.lornelio.base.components.mathparser.base.MathParserTemplate;
import br.com.lornelio.base.utils.WordUtils;

import com.google.common.base.Verify;

import java.io.IOException;
import java.io.InputStream;
import java.math.MathContext;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;

public final class MathParserTemplateBuilder extends MathParserBuilder<MathParserTemplateBuilder> {
	/**
	 * Preset values keyed by variable name; a repeated name keeps only the last value given.
	 */
	private HashMap<String, Object> variableValuesMap = new HashMap<>();
	private Map<String, MathFunctionWrapper> userFunctionsMap = new HashMap<>();
	
	/**
	 * Before storing the pair, throws Guava's VerifyException for a null value or for a name where
	 * WordUtils.containsText is false.
	 */
	public MathParserTemplateBuilder preSetValue(String name, Object value) {
		Verify.verify(WordUtils.containsText(name), "O nome da variável deve ser um valor não vazio");
		Verify.verify(!Objects.isNull(value), "o valor da variável " + name + " deve ser definido");
		
		variableValuesMap.put(name, value);
		return this;
	}
	
	public MathParserTemplateBuilder preSetUserFunctions(Map<String, MathFunctionWrapper> functions) {
		Verify.verify(!Objects.isNull(functions), "O mapa de funções não pode ser nulo");
		
		// Copies the map, so later changes to the caller's map do not reach the builder; each call
		// replaces the earlier functions instead of merging with them.
		userFunctionsMap = new HashMap<>(functions);
		return this;
	}
	
	public MathParserTemplate parseFromString(String expression) {
		// A null scale becomes an empty Optional, so digit limits come only from the MathContext
		// built from precision and rounding mode.
		MathParser parser = new MathParser(new MathContext(precision, roundingMode), 
				Optional.ofNullable(scale), CharStreams.fromString(expression), warmupCompiler);
		
		variableValuesMap.forEach(parser::setValue);
		parser.setUserFunctions(userFunctionsMap);
		return parser;
	}
	
	public MathParserTemplate parseFromInputStream(InputStream expression) throws IOException {
		MathParser parser = new MathParser(new MathContext(precision, roundingMode), 
				Optional.ofNullable(scale), CharStreams.fromStream(expression), warmupCompiler);
		
		variableValuesMap.forEach(parser::setValue);
		parser.setUserFunctions(userFunctionsMap);
		return parser;
	}
	
	public MathParserTemplate parseFromInputStream(InputStream expression, Charset charset) throws IOException {
		MathParser parser = new MathParser(new MathContext(precision, roundingMode), 
				Optional.ofNullable(scale), CharStreams.fromStream(expression, charset), warmupCompiler);
		
		variableValuesMap.forEach(parser::setValue);
		parser.setUserFunctions(userFunctionsMap);
		return parser;
	}
	
	/**
	 * The charset and inputSize go unchanged to CharStreams.fromStream.
	 */
	public MathParserTemplate parseFromInputStream(InputStream expression, Charset charset, long inputSize)
			throws IOException {
		MathParser parser = new MathParser(new MathContext(precision, roundingMode), 
				Optional.ofNullable(scale), CharStreams.fromStream(expression, charset, inputSize), warmupCompiler);
		
		variableValuesMap.forEach(parser::setValue);
		parser.setUserFunctions(userFunctionsMap);
		return parser;
	}
	
	public MathParserTemplate parseFromCharStreams(CharStream expression) {
		MathParser parser = new MathParser(new MathContext(precision, roundingMode), 
				Optional.ofNullable(scale), expression, warmupCompiler);
		
		variableValuesMap.forEach(parser::setValue);
		parser.setUserFunctions(userFunctionsMap);
		return parser;
	}

}
