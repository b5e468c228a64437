package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Representa uma entidade Usuario
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "usuarioBean", propOrder = { "authKey", "idUnidade", "login", "matricula", "nome", "ultimoLogin" })
public class UsuarioBean {
	// authKey and ultimoLogin are carried as plain text, with no decoding or date parsing. Field
	// names are the XML element names and must stay in step with propOrder.
	protected String authKey;
	// Integer lets an absent idUnidade stay null instead of reading as 0.
	protected Integer idUnidade;
	protected String login;
	protected String matricula;
	protected String nome;
	protected String ultimoLogin;

	/**
	 * @return the authKey
	 */
	public String getAuthKey() {
		return authKey;
	}

	/**
	 * @param authKey the authKey to set
	 */
	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}

	/**
	 * @return the idUnidade
	 */
	public Integer getIdUnidade() {
		return idUnidade;
	}

	/**
	 * @param idUnidade the idUnidade to set
	 */
	public void setIdUnidade(Integer idUnidade) {
		this.idUnidade = idUnidade;
	}

	/**
	 * @return the login
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * @param login the login to set
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * @return the matricula
	 */
	public String getMatricula() {
		return matricula;
	}

	/**
	 * @param matricula the matricula to set
	 */
	public void setMatricula(String matricula) {
		this.matricula = matricula;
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
	 * @return the ultimoLogin
	 */
	public String getUltimoLogin() {
		return ultimoLogin;
	}

	/**
	 * @param ultimoLogin the ultimoLogin to set
	 */
	public void setUltimoLogin(String ultimoLogin) {
		this.ultimoLogin = ultimoLogin;
	}

}
