package br.com.lornelio.base.tools.rest;

/**
 * Visões de serialização JSON (@JsonView)
 */
public final class Views {

	private Views() {
	}

	/** Propriedades expostas nas respostas REST */
	public interface Rest {
	}
}
