package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access the protected fields themselves are bound. propOrder fixes the element order
 * as codigo, descricao, idGrupo, nome.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "grupoBean", propOrder = {
    "codigo",
    "descricao",
    "idGrupo",
    "nome"
})
public class GrupoBean {

    protected String codigo;
    protected String descricao;
    // Boxed Integer, so a missing element stays null rather than zero.
    protected Integer idGrupo;
    protected String nome;

    /**
     * Recupera o valor da propriedade codigo.
     * 
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * Define o valor da propriedade codigo.
     * 
     */
    public void setCodigo(String value) {
        this.codigo = value;
    }

    /**
     * Recupera o valor da propriedade descricao.
     * 
     */
    public String getDescricao() {
        return descricao;
    }

    /**
     * Define o valor da propriedade descricao.
     * 
     */
    public void setDescricao(String value) {
        this.descricao = value;
    }

    /**
     * Recupera o valor da propriedade idGrupo.
     * 
     */
    public Integer getIdGrupo() {
        return idGrupo;
    }

    /**
     * Define o valor da propriedade idGrupo.
     * 
     */
    public void setIdGrupo(Integer value) {
        this.idGrupo = value;
    }

    /**
     * Recupera o valor da propriedade nome.
     * 
     */
    public String getNome() {
        return nome;
    }

    /**
     * Define o valor da propriedade nome.
     * 
     */
    public void setNome(String value) {
        this.nome = value;
    }

}
