package br.com.lornelio.base.components.mathparser;

import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Configuração comum aos construtores do avaliador matemático: precisão e arredondamento do {@link MathContext},
 * número de casas decimais do resultado final e aquecimento (warm-up) do compilador.
 *
 * @param <B> o próprio tipo do construtor, retornado pelos métodos de configuração
 */
public abstract class MathParserBuilder<B extends MathParserBuilder<B>> {

	protected int precision = MathContext.DECIMAL128.getPrecision();
	protected RoundingMode roundingMode = MathContext.DECIMAL128.getRoundingMode();
	/** Casas decimais do resultado final; nulo usa apenas o MathContext */
	protected Integer scale;
	protected boolean warmupCompiler = false;

	public B setPrecision(int precision) {
		this.precision = precision;
		return getThis();
	}

	public B setRoundingMode(RoundingMode roundingMode) {
		this.roundingMode = roundingMode;
		return getThis();
	}

	public B setScale(Integer scale) {
		this.scale = scale;
		return getThis();
	}

	public B setWarmupCompiler(boolean warmupCompiler) {
		this.warmupCompiler = warmupCompiler;
		return getThis();
	}

	@SuppressWarnings("unchecked")
	private B getThis() {
		return (B) this;
	}
}
