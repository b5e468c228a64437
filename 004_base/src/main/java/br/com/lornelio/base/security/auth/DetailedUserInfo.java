/*
 * Serializable holder of one user's details, filled through the full constructor; afterwards only
 * the last-login time can change. Jackson skips the id, but the id still takes part in equals,
 * hashCode and toString, which use all eight fields.
 */
package br.com.lornelio.base.security.auth;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;

public class DetailedUserInfo implements Serializable {

	private static final long serialVersionUID = 6806879135343828696L;

	/**
	 * Hidden from Jackson but still compared in equals and hashCode, so two objects with identical
	 * JSON may still be unequal.
	 */
	@JsonIgnore
	private Long id;

	private String login;
	private String nome;
	private String matricula;
	private String codigoUnidade;
	private String codigoFuncao;
	private String email;
	private LocalDateTime ultimoLogin;

	/**
	 * This private no-argument constructor is reachable only through reflection; application code
	 * must use the full constructor.
	 */
	private DetailedUserInfo() {
	}

	public DetailedUserInfo(Long id, String login, String nome, String matricula, String codigoUnidade,
			String codigoFuncao, String email, LocalDateTime ultimoLogin) {
		this.id = id;
		this.login = login;
		this.nome = nome;
		this.matricula = matricula;
		this.codigoUnidade = codigoUnidade;
		this.codigoFuncao = codigoFuncao;
		this.email = email;
		this.ultimoLogin = ultimoLogin;
	}

	public Long getId() {
		return id;
	}

	public String getLogin() {
		return login;
	}

	public String getNome() {
		return nome;
	}

	public String getMatricula() {
		return matricula;
	}

	public String getCodigoUnidade() {
		return codigoUnidade;
	}

	public String getEmail() {
		return email;
	}

	public LocalDateTime getUltimoLogin() {
		return ultimoLogin;
	}

	public String getCodigoFuncao() {
		return codigoFuncao;
	}

	/**
	 * This is the only setter, and ultimoLogin takes part in equals and hashCode, so changing it
	 * while the object is in a HashSet or is a HashMap key makes it impossible to find there.
	 */
	public void setUltimoLogin(LocalDateTime ultimoLogin) {
		this.ultimoLogin = ultimoLogin;
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}
		// The exact class must match, not instanceof, so a subclass instance never equals a
		// DetailedUserInfo.
		if (!getClass().equals(other.getClass())) {
			return false;
		}
		DetailedUserInfo castOther = (DetailedUserInfo) other;
		return Objects.equals(getId(), castOther.getId()) && Objects.equals(getLogin(), castOther.getLogin())
				&& Objects.equals(getNome(), castOther.getNome())
				&& Objects.equals(getMatricula(), castOther.getMatricula())
				&& Objects.equals(getCodigoUnidade(), castOther.getCodigoUnidade())
				&& Objects.equals(getCodigoFuncao(), castOther.getCodigoFuncao())
				&& Objects.equals(getEmail(), castOther.getEmail())
				&& Objects.equals(getUltimoLogin(), castOther.getUltimoLogin());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getId(), getLogin(), getNome(), getMatricula(), getCodigoUnidade(), getCodigoFuncao(),
				getEmail(), getUltimoLogin());
	}

	@Override
	public String toString() {
		// Includes every field, with id and email among them.
		return "DetailedUserInfo [id=" + id + ", login=" + login + ", nome=" + nome + ", matricula=" + matricula
				+ ", codigoUnidade=" + codigoUnidade + ", codigoFuncao=" + codigoFuncao + ", email=" + email
				+ ", ultimoLogin=" + ultimoLogin + "]";
	}

}
