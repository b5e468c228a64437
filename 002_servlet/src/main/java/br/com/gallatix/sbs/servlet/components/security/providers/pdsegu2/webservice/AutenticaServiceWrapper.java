/*
 * JAXB-bound response carrying one UsuarioBean on top of the inherited message and result fields.
 * FIELD access makes JAXB read and write the usuario field directly, not through the accessors.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autenticaServiceWrapper", propOrder = {
    "usuario"
})
public class AutenticaServiceWrapper
    extends ServiceWrapper
{

    protected UsuarioBean usuario;

    /**
     * Recupera o valor da propriedade usuario.
     *
     */
    public UsuarioBean getUsuario() {
        return usuario;
    }

    /**
     * Define o valor da propriedade usuario.
     *
     */
    public void setUsuario(UsuarioBean value) {
        this.usuario = value;
    }

}
