/*
 * JPA test entity with a self-reference. Each person may have a responsavel (many-to-one), and
 * dependentes is the inverse side listing the people who point to this one. Querier and serializer
 * tests use it.
 */
package br.com.lornelio.base.components.simplequerier;

import br.com.lornelio.base.components.model.EntityModel;

import java.time.LocalDateTime;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class Pessoa implements EntityModel<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	private Long id;

	private String nome;

	private Integer idade;

	@ManyToOne
	private Pessoa responsavel;

	/**
	 * mappedBy makes responsavel the owning side, so dependentes is only filled when the data is
	 * loaded, never written from this list.
	 */
	@OneToMany(mappedBy = "responsavel")
	private List<Pessoa> dependentes;

	private LocalDateTime cadastro;

	public Pessoa() {
	}

	/**
	 * The constructor leaves dependentes and cadastro null; cadastro is set only through
	 * setCadastro.
	 */
	public Pessoa(Long id, String nome, Integer idade, Pessoa responsavel) {
		this.id = id;
		this.nome = nome;
		this.idade = idade;
		this.responsavel = responsavel;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	public Integer getIdade() {
		return idade;
	}

	public Pessoa getResponsavel() {
		return responsavel;
	}

	public void setCadastro(LocalDateTime cadastro) {
		this.cadastro = cadastro;
	}
}
