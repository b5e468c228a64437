/*
 * JAXB-bound response that adds one authKey string to the inherited message and result elements.
 * With FIELD access the field itself is bound and named in propOrder, so renaming it changes the
 * XML element and must be matched in propOrder.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authKeyServiceWrapper", propOrder = {
    "authKey"
})
public class AuthKeyServiceWrapper
    extends ServiceWrapper
{

    protected String authKey;

    /**
     * Recupera o valor da propriedade authKey.
     *
     */
    public String getAuthKey() {
        return authKey;
    }

    /**
     * Define o valor da propriedade authKey.
     *
     */
    public void setAuthKey(String value) {
        this.authKey = value;
    }

}
