/*
 * JPA entity mapped to the table AGENCIA, holding an id, a codAg code, a name and a description.
 */
package br.com.gallatix.sipaeweb.domain.model.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "AGENCIA")
public class AgenciaEntity {

	@Id
	@Column(name = "ID")
	private Long id;

	/**
	 * AgenciaRepository.findByCodAg queries by this field.
	 */
	@Column(name = "COD_AG")
	private String codAg;

	@Column(name = "NOME")
	private String nome;

	@Column(name = "DESCRICAO")
	private String descricao;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodAg() {
		return codAg;
	}

	public void setCodAg(String codAg) {
		this.codAg = codAg;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
