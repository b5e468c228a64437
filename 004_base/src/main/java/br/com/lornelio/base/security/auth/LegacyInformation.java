/*
 * Serializable value with five nullable fields that are set only through the constructor, since it
 * has no setters. equals and hashCode cover all five fields, so two instances built from the same
 * arguments are equal and hash alike, which makes it usable as a map key or set element.
 */
package br.com.lornelio.base.security.auth;

import java.io.Serializable;
import java.util.Objects;

public class LegacyInformation implements Serializable {

	private static final long serialVersionUID = -6566793255808929785L;

	private Long id;
	private Long idTransacaoPai;
	private String pagina;
	private Integer posicao;
	private Integer numeroTransacao;

	public LegacyInformation(Long id, Long idTransacaoPai, String pagina, Integer posicao, Integer numeroTransacao) {
		super();
		this.id = id;
		this.idTransacaoPai = idTransacaoPai;
		this.pagina = pagina;
		this.posicao = posicao;
		this.numeroTransacao = numeroTransacao;
	}

	public Long getId() {
		return id;
	}

	public Long getIdTransacaoPai() {
		return idTransacaoPai;
	}

	public String getPagina() {
		return pagina;
	}

	public Integer getPosicao() {
		return posicao;
	}

	public Integer getNumeroTransacao() {
		return numeroTransacao;
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}
		// Comparing getClass values instead of using instanceof keeps equals symmetric if a
		// subclass ever exists.
		if (!getClass().equals(other.getClass())) {
			return false;
		}
		LegacyInformation castOther = (LegacyInformation) other;
		// Objects.equals accepts null fields, so two instances with all fields null are equal.
		return Objects.equals(id, castOther.id) && Objects.equals(idTransacaoPai, castOther.idTransacaoPai)
				&& Objects.equals(pagina, castOther.pagina) && Objects.equals(posicao, castOther.posicao)
				&& Objects.equals(numeroTransacao, castOther.numeroTransacao);
	}

	@Override
	public int hashCode() {
		// Uses the same five fields as equals, so equal instances always have equal hash codes.
		return Objects.hash(id, idTransacaoPai, pagina, posicao, numeroTransacao);
	}

	@Override
	public String toString() {
		return "LegacyInformation [id=" + id + ", idTransacaoPai=" + idTransacaoPai + ", pagina=" + pagina
				+ ", posicao=" + posicao + ", numeroTransacao=" + numeroTransacao + "]";
	}

}
