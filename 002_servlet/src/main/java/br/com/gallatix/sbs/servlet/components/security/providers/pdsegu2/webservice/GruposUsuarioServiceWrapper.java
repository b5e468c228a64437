package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response for a user's groups plus unit, login, matricula and nome. These elements follow the
 * inherited mensagem and resultado.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gruposUsuarioServiceWrapper", propOrder = {
    "grupos",
    "idUnidade",
    "login",
    "matricula",
    "nome"
})
public class GruposUsuarioServiceWrapper
    extends ServiceWrapper
{

    // nillable lets individual entries arrive as xsi:nil, so the list may contain null elements.
    @XmlElement(nillable = true)
    protected List<GrupoBean> grupos;
    protected Integer idUnidade;
    protected String login;
    protected String matricula;
    protected String nome;

    /**
     * Gets the value of the grupos property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the grupos property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGrupos().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GrupoBean }
     * 
     * 
     */
    public List<GrupoBean> getGrupos() {
        // Created on first access, so callers never get null even when the response had no groups.
        if (grupos == null) {
            grupos = new ArrayList<GrupoBean>();
        }
        return this.grupos;
    }

    /**
     * Recupera o valor da propriedade idUnidade.
     * 
     */
    public Integer getIdUnidade() {
        return idUnidade;
    }

    /**
     * Define o valor da propriedade idUnidade.
     * 
     */
    public void setIdUnidade(Integer value) {
        this.idUnidade = value;
    }

    /**
     * Recupera o valor da propriedade login.
     * 
     */
    public String getLogin() {
        return login;
    }

    /**
     * Define o valor da propriedade login.
     * 
     */
    public void setLogin(String value) {
        this.login = value;
    }

    /**
     * Recupera o valor da propriedade matricula.
     * 
     */
    public String getMatricula() {
        return matricula;
    }

    /**
     * Define o valor da propriedade matricula.
     * 
     */
    public void setMatricula(String value) {
        this.matricula = value;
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
