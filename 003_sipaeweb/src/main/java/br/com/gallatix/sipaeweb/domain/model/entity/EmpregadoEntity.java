/*
 * JPA entity mapped to the table EMPREGADO: an employee with a CPF, name, checking account, posto
 * and salary, linked to an AgenciaEntity and an EmpresaEntity through foreign keys.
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
import javax.persistence.UniqueConstraint;

/**
 * A CPF may repeat across companies but only once within one company;
 * EmpregadoRepository.getEmpregadoEmpresa relies on this to return at most one row.
 */
@Entity
@Table(name = "EMPREGADO", uniqueConstraints = @UniqueConstraint(columnNames = {"EMPRESA_ID", "CPF"}))
public class EmpregadoEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "CPF")
	private String cpf;

	@Column(name = "NOME")
	private String nome;

	// Both @ManyToOne links use the JPA default of eager fetching, so loading an employee also
	// loads its agency and company.
	@ManyToOne
	@JoinColumn(name = "AGENCIA_ID")
	private AgenciaEntity agencia;

	@ManyToOne
	@JoinColumn(name = "EMPRESA_ID")
	private EmpresaEntity empresa;

	@Column(name = "CONTA_CORRENTE")
	private String contaCorrente;

	@Column(name = "POSTO")
	private Integer posto;

	// EmpregadoRepository.getEmpregadoArquivo keeps only employees whose salary is greater than
	// zero; rows with a null salary are left out as well, since the comparison is not true for
	// them.
	@Column(name = "SALARIO")
	private Double salario;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public AgenciaEntity getAgencia() {
		return agencia;
	}

	public void setAgencia(AgenciaEntity agencia) {
		this.agencia = agencia;
	}

	public EmpresaEntity getEmpresa() {
		return empresa;
	}

	public void setEmpresa(EmpresaEntity empresa) {
		this.empresa = empresa;
	}

	public String getContaCorrente() {
		return contaCorrente;
	}

	public void setContaCorrente(String contaCorrente) {
		this.contaCorrente = contaCorrente;
	}

	public Integer getPosto() {
		return posto;
	}

	public void setPosto(Integer posto) {
		this.posto = posto;
	}

	public Double getSalario() {
		return salario;
	}

	public void setSalario(Double salario) {
		this.salario = salario;
	}
}
