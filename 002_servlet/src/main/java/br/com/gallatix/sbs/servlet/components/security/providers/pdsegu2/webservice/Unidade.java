package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Informações da Unidade de exercício
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "unidade", propOrder = { "id", "idInstFin", "nome" })
public class Unidade {
	// Field names double as XML element names under FIELD access. Integer keeps missing ids as
	// null instead of 0.
	protected Integer id;
	protected Integer idInstFin;
	protected String nome;

	/**
	 * @return Identificador da unidade
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id Identificador da unidade
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the idInstFin
	 */
	public Integer getIdInstFin() {
		return idInstFin;
	}

	/**
	 * @param idInstFin the idInstFin to set
	 */
	public void setIdInstFin(Integer idInstFin) {
		this.idInstFin = idInstFin;
	}

	/**
	 * @return Nome da unidade
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * @param value Nome da unidade
	 */
	public void setNome(String value) {
		this.nome = value;
	}

}
