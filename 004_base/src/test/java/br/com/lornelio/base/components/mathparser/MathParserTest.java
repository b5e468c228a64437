/*
 * Runs expressions end to end through MathParserTemplateBuilder and MathParserCompiler, checking
 * operators, variables, conditionals, rounding, summation, dates, user and expression-defined
 * functions, copies, warm-up and parse errors. User functions are static methods of this class,
 * registered through MathFunctionWrapper; contar counts its own calls.
 */
package br.com.lornelio.base.components.mathparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.lornelio.base.components.mathparser.base.MathParserCompiler;
import br.com.lornelio.base.exceptions.infrastructure.ExpressionParsingException;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class MathParserTest {

	/**
	 * Counts the calls to contar, so tests can tell whether the parser called it again or reused a
	 * value. It is reset before each test.
	 */
	private static int chamadas;

	public static BigDecimal dobro(BigDecimal valor) {
		return valor.multiply(BigDecimal.valueOf(2));
	}

	public static BigDecimal contar() {
		return BigDecimal.valueOf(++chamadas);
	}

	/**
	 * Passing the Class as the calling instance makes the parser call these methods statically.
	 */
	private static final Map<String, MathFunctionWrapper> FUNCOES = Map.of(
			"dobro", new MathFunctionWrapper(MathParserTest.class, "dobro"),
			"contar", new MathFunctionWrapper(MathParserTest.class, "contar"));

	private static MathParserCompiler compilador(String expressao) {
		return new MathParserTemplateBuilder().preSetUserFunctions(FUNCOES).parseFromString(expressao).makeCompiler();
	}

	private static void assertNumero(String esperado, Object resultado) {
		// compareTo ignores scale, so an expected "7" matches a result of 7.000.
		assertEquals(0, new BigDecimal(esperado).compareTo((BigDecimal) resultado), () -> "resultado: " + resultado);
	}

	@BeforeEach
	void zerarChamadas() {
		chamadas = 0;
	}

	@Test
	void calculaOperadoresComPrecedencia() {
		assertNumero("7", compilador("1 + 2 * 3").compute());
		// The postfix ! is factorial: 5! = 120.
		assertNumero("120", compilador("5!").compute());
		// The ° suffix makes the argument degrees, so sin(90°) is 1.
		assertNumero("1", compilador("sin(90°)").compute());
	}

	@Test
	void potenciaNaPrecisaoDoContexto() {
		// 2^100 has 31 digits, within the 34-digit default precision, so the result is exact.
		assertNumero("1267650600228229401496703205376", compilador("2 ^ 100").compute());
	}

	@Test
	void usaVariavelAtribuida() {
		// The first statement assigns y = 2 * 3 = 6, and the last one returns 6 + 1 = 7.
		assertNumero("7", compilador("y = $x * 3; $y + 1").setValue("x", 2).compute());
	}

	@Test
	void escolheValorPorIfECase() {
		assertEquals("grande", compilador("if($x > 1, \"grande\", \"pequeno\")").setValue("x", 2).compute());
		// The same compiler is reused, and each setValue changes which WHEN branch applies; x = 5
		// matches none, so DEFAULT gives 0.
		MathParserCompiler casos = compilador("CASE WHEN $x = 1 THEN 10 WHEN $x = 2 THEN 20 DEFAULT 0");
		assertNumero("20", casos.setValue("x", 2).compute());
		assertNumero("0", casos.setValue("x", 5).compute());
	}

	@Test
	void arredonda() {
		// assertEquals on BigDecimal also checks scale: 2.345 rounded HALF_UP to 2 places is
		// exactly 2.35.
		assertEquals(new BigDecimal("2.35"), compilador("HALF_UP(2.345, 2)").compute());
		// UNNECESSARY succeeds here because the dropped digit is zero.
		assertEquals(new BigDecimal("2.5"), compilador("UNNECESSARY(2.50, 1)").compute());
	}

	@Test
	void recalculaSomatorioQuandoVariavelMuda() {
		// The sum of x*i for i from 1 to 3 is 6 when x = 1 and 12 when x = 2. This shows the sum
		// is recomputed after setValue.
		MathParserCompiler somatorio = compilador("S[1, 3]($x * i)");
		assertNumero("6", somatorio.setValue("x", 1).compute());
		assertNumero("12", somatorio.setValue("x", 2).compute());
	}

	@Test
	void somaDiasAUmaData() {
		// A LocalDate variable comes back as a LocalDateTime at midnight. Adding 10 days crosses
		// the year end.
		assertEquals(LocalDateTime.of(2021, 1, 10, 0, 0),
				compilador("$d plus 10 day").setValue("d", LocalDate.of(2020, 12, 31)).compute());
	}

	@Test
	void chamaFuncaoDoUsuarioComESemCache() {
		assertNumero("42", compilador("dobro(21)").compute());
		// Each compute calls contar again here (1, then 2), unlike the warm-up case below.
		MathParserCompiler semCache = compilador("~contar() + 0");
		assertNumero("1", semCache.compute());
		assertNumero("2", semCache.compute());
	}

	@Test
	void chamaFuncaoDefinidaPorExpressao() {
		// media(2, 4) evaluates (2 + 4) / 2 = 3, and the expression adds 1, giving 4.
		MathParserCompiler compilador = compilador("media($x, 4) + 1").setValue("x", 2)
				.setFunction("media", "a, b", "($a + $b) / 2");
		assertNumero("4", compilador.compute());
	}

	@Test
	void copiaIndependenteDoOriginal() {
		MathParserCompiler original = compilador("$x * 10").setValue("x", 1);
		// Setting x on the copy must leave the original's x = 1 untouched.
		MathParserCompiler copia = original.generateCopy().setValue("x", 5);
		assertNumero("50", copia.compute());
		assertNumero("10", original.compute());
	}

	@Test
	void aqueceSemQuebrarComFuncoesDefinidasDepois() {
		MathParserCompiler compilador = new MathParserTemplateBuilder().setWarmupCompiler(true)
				.preSetUserFunctions(FUNCOES).parseFromString("contar() + 1").makeCompiler();
		// Warm-up calls contar once; compute then returns 1 + 1 without calling it again.
		compilador.warmUp();
		assertEquals(1, chamadas);
		assertNumero("2", compilador.compute());
		assertEquals(1, chamadas);
	}

	@Test
	void recusaExpressaoInvalida() {
		MathParserTemplateBuilder builder = new MathParserTemplateBuilder();
		// Both an incomplete expression and a boolean added to a number are rejected while
		// parsing, before any compute.
		assertThrows(ExpressionParsingException.class, () -> builder.parseFromString("1 +"));
		assertThrows(ExpressionParsingException.class, () -> builder.parseFromString("true + 1"));
	}

}
