/*
 * Base JAXB type for the SeguService response wrappers, carrying the mensagem and resultado
 * strings that each listed subclass inherits.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder puts mensagem before resultado in the XML, and a subclass's own elements come after
 * these inherited ones.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceWrapper", propOrder = {
    "mensagem",
    "resultado"
})
@XmlSeeAlso({
    // @XmlSeeAlso makes JAXB bind these seven subclasses whenever this base type is bound, so
    // their types are known even where only ServiceWrapper is referenced. A new subclass has to be
    // added to this list.
    SistemasServiceWrapper.class,
    GruposUsuarioServiceWrapper.class,
    UnidadesServiceWrapper.class,
    TransacoesServiceWrapper.class,
    AuthKeyServiceWrapper.class,
    AutenticaServiceWrapper.class,
    UsuarioServiceWrapper.class
})
public class ServiceWrapper {

    protected String mensagem;
    protected String resultado;

    /**
     * Recupera o valor da propriedade mensagem.
     * 
     */
    public String getMensagem() {
        return mensagem;
    }

    /**
     * Define o valor da propriedade mensagem.
     * 
     */
    public void setMensagem(String value) {
        this.mensagem = value;
    }

    /**
     * Recupera o valor da propriedade resultado.
     * 
     */
    public String getResultado() {
        return resultado;
    }

    /**
     * Define o valor da propriedade resultado.
     * 
     */
    public void setResultado(String value) {
        this.resultado = value;
    }

}
