package br.com.gallatix.sbs.commons.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Credenciais do usuário (REST_USER) das requisições REST protegidas por autenticação Basic.
 */
@ConfigurationProperties("amazonia-framework.resource-server.basic-authentication")
public class AmzResourceServerBasicAuthenticationProperties {

    /** Nome do usuário REST. */
    private String username;

    /** Senha do usuário REST. */
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
