package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Representa uma entidade Transacao
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transacaoBean", propOrder = { "descricao", "idTransacao", "idTransacaoPai", "mostrar", "nome", "paginaTransacao", "posicaoMenu" })
public class TransacaoBean {
	// Field names are the XML element names and must match the propOrder entries above.
	protected String           descricao;
	protected String           idTransacao;
	protected String           idTransacaoPai;
	// mostrar and posicaoMenu stay raw Strings, so no boolean or number parsing happens here.
	// Callers must interpret the text themselves.
	protected String		   mostrar;
	protected String           nome;
	protected String		   paginaTransacao;
	protected String           posicaoMenu;
	
	/**
	 * @return the descricao
	 */
	public String getDescricao() {
		return descricao;
	}
	/**
	 * @param descricao the descricao to set
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	/**
	 * @return the idTransacao
	 */
	public String getIdTransacao() {
		return idTransacao;
	}
	/**
	 * @param idTransacao the idTransacao to set
	 */
	public void setIdTransacao(String idTransacao) {
		this.idTransacao = idTransacao;
	}
	/**
	 * @return the idTransacaoPai
	 */
	public String getIdTransacaoPai() {
		return idTransacaoPai;
	}
	/**
	 * @param idTransacaoPai the idTransacaoPai to set
	 */
	public void setIdTransacaoPai(String idTransacaoPai) {
		this.idTransacaoPai = idTransacaoPai;
	}
	/**
	 * @return the mostrar
	 */
	public String getMostrar() {
		return mostrar;
	}
	/**
	 * @param mostrar the mostrar to set
	 */
	public void setMostrar(String mostrar) {
		this.mostrar = mostrar;
	}
	/**
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}
	/**
	 * @param nome the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}
	/**
	 * @return the paginaTransacao
	 */
	public String getPaginaTransacao() {
		return paginaTransacao;
	}
	/**
	 * @param paginaTransacao the paginaTransacao to set
	 */
	public void setPaginaTransacao(String paginaTransacao) {
		this.paginaTransacao = paginaTransacao;
	}
	/**
	 * @return the posicaoMenu
	 */
	public String getPosicaoMenu() {
		return posicaoMenu;
	}
	/**
	 * @param posicaoMenu the posicaoMenu to set
	 */
	public void setPosicaoMenu(String posicaoMenu) {
		this.posicaoMenu = posicaoMenu;
	}
	
	

}
