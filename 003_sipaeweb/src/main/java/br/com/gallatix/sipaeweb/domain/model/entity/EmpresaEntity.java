/*
 * JPA entity mapped to the table EMPRESA: a company with a name, CNPJ, convenio code, checking
 * account and file sequence number, linked to an AgenciaEntity.
 */
package br.com.gallatix.sipaeweb.domain.model.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "EMPRESA")
public class EmpresaEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "NOME")
	private String nome;

	@Column(name = "CNPJ")
	private String cnpj;

	/**
	 * This is the lookup key for EmpresaRepository.getEmpresaPorConvenio.
	 */
	@Column(name = "COD_CONVENIO")
	private Integer codConvenio;

	@ManyToOne
	@JoinColumn(name = "AGENCIA_ID")
	private AgenciaEntity agencia;

	@Column(name = "CONTA_CORRENTE")
	private String contaCorrente;

	/**
	 * Stored as a nullable Integer; it changes only through setSeqArquivo, and nothing in this
	 * class increments or checks it.
	 */
	@Column(name = "SEQ_ARQUIVO")
	private Integer seqArquivo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public Integer getCodConvenio() {
		return codConvenio;
	}

	public void setCodConvenio(Integer codConvenio) {
		this.codConvenio = codConvenio;
	}

	public AgenciaEntity getAgencia() {
		return agencia;
	}

	public void setAgencia(AgenciaEntity agencia) {
		this.agencia = agencia;
	}

	public String getContaCorrente() {
		return contaCorrente;
	}

	public void setContaCorrente(String contaCorrente) {
		this.contaCorrente = contaCorrente;
	}

	public Integer getSeqArquivo() {
		return seqArquivo;
	}

	public void setSeqArquivo(Integer seqArquivo) {
		this.seqArquivo = seqArquivo;
	}
}
