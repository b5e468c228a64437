package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Name and value pair with a description, all strings. Elements are written as descricao, nome,
 * valor.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "parametro", propOrder = {
    "descricao",
    "nome",
    "valor"
})
public class Parametro {

    protected String descricao;
    protected String nome;
    protected String valor;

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

    /**
     * Recupera o valor da propriedade valor.
     *
     */
    public String getValor() {
        return valor;
    }

    /**
     * Define o valor da propriedade valor.
     *
     */
    public void setValor(String value) {
        this.valor = value;
    }

}
