/*
 * JPA entity mapped to the table ARQUIVO, recording a generated file: its name, convenio code,
 * employee count, total value, credit date, a JSON detail text and a status code.
 */
package br.com.gallatix.sipaeweb.domain.model.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "ARQUIVO")
public class ArquivoEntity {

	/**
	 * IDENTITY: the database assigns the id on insert, so it stays null until the entity is
	 * persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "NOME")
	private String nome;

	@Column(name = "CONVENIO")
	private Integer convenio;

	@Column(name = "QNT_EMPREGADOS")
	private Integer qntEmpregados;

	@Column(name = "VALOR_TOTAL")
	private Double valorTotal;

	/**
	 * TemporalType.DATE keeps only the day; any time part of the Date is dropped when stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CREDITO")
	private Date dataCredito;

	@Lob
	@Column(name = "DETALHES_JSON")
	private String detalhesJson;

	/**
	 * ArquivoRepository.getArquivoGerado returns only rows whose status is 'G'.
	 */
	@Column(name = "STATUS")
	private String status;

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

	public Integer getConvenio() {
		return convenio;
	}

	public void setConvenio(Integer convenio) {
		this.convenio = convenio;
	}

	public Integer getQntEmpregados() {
		return qntEmpregados;
	}

	public void setQntEmpregados(Integer qntEmpregados) {
		this.qntEmpregados = qntEmpregados;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Date getDataCredito() {
		return dataCredito;
	}

	public void setDataCredito(Date dataCredito) {
		this.dataCredito = dataCredito;
	}

	public String getDetalhesJson() {
		return detalhesJson;
	}

	public void setDetalhesJson(String detalhesJson) {
		this.detalhesJson = detalhesJson;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
