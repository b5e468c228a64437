package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Representa uma entidade Sistema
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sistemaBean", propOrder = { "descricaoSistema", "diretorioModulo", "endereco", "idSistema",
		"nomeSistema", "siglaSistema", "urlInicialSistema" })
public class SistemaBean {
	// JAXB binds these fields directly (FIELD access), so each field name is the XML element name.
	// Every field must also be listed in propOrder above, and renaming one changes the wire
	// format.
	protected String           descricaoSistema;
	protected String           diretorioModulo;
	protected String           endereco;
	// This is Integer rather than int, so an absent idSistema element stays null instead of
	// becoming 0.
	protected Integer          idSistema;
	protected String           nomeSistema;
	protected String           siglaSistema;
	protected String		   urlInicialSistema;
	
	/**
	 * @return the descricaoSistema
	 */
	public String getDescricaoSistema() {
		return descricaoSistema;
	}
	/**
	 * @param descricaoSistema the descricaoSistema to set
	 */
	public void setDescricaoSistema(String descricaoSistema) {
		this.descricaoSistema = descricaoSistema;
	}
	/**
	 * @return the diretorioModulo
	 */
	public String getDiretorioModulo() {
		return diretorioModulo;
	}
	/**
	 * @param diretorioModulo the diretorioModulo to set
	 */
	public void setDiretorioModulo(String diretorioModulo) {
		this.diretorioModulo = diretorioModulo;
	}
	/**
	 * @return the endereco
	 */
	public String getEndereco() {
		return endereco;
	}
	/**
	 * @param endereco the endereco to set
	 */
	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}
	/**
	 * @return the idSistema
	 */
	public Integer getIdSistema() {
		return idSistema;
	}
	/**
	 * @param idSistema the idSistema to set
	 */
	public void setIdSistema(Integer idSistema) {
		this.idSistema = idSistema;
	}
	/**
	 * @return the nomeSistema
	 */
	public String getNomeSistema() {
		return nomeSistema;
	}
	/**
	 * @param nomeSistema the nomeSistema to set
	 */
	public void setNomeSistema(String nomeSistema) {
		this.nomeSistema = nomeSistema;
	}
	/**
	 * @return the siglaSistema
	 */
	public String getSiglaSistema() {
		return siglaSistema;
	}
	/**
	 * @param siglaSistema the siglaSistema to set
	 */
	public void setSiglaSistema(String siglaSistema) {
		this.siglaSistema = siglaSistema;
	}
	/**
	 * @return the urlInicialSistema
	 */
	public String getUrlInicialSistema() {
		return urlInicialSistema;
	}
	/**
	 * @param urlInicialSistema the urlInicialSistema to set
	 */
	public void setUrlInicialSistema(String urlInicialSistema) {
		this.urlInicialSistema = urlInicialSistema;
	}
	
}
