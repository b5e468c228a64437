package br.com.gallatix.sbs.commons.properties;

import javax.validation.constraints.NotBlank;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Configurações do servidor de recursos OAuth2: o servidor de autorização que valida os tokens de acesso.
 * Validadas em {@code OAuth2ResourceServerConfig} somente quando o servidor de recursos OAuth2 está configurado.
 */
@ConfigurationProperties("amazonia-framework.resource-server.oauth2-resource-server")
public class AmzResourceServerOAuth2Properties {

    /** URL base do servidor de autorização, onde os tokens são verificados. */
    @NotBlank
    private String tokenCheckUrl;

    /** Identificador do cliente junto ao servidor de autorização. */
    @NotBlank
    private String clientId;

    /** Senha do cliente junto ao servidor de autorização. */
    @NotBlank
    private String password;

    /** Identificador deste servidor de recursos. */
    private String resourceId;

    public String getTokenCheckUrl() {
        return tokenCheckUrl;
    }

    public void setTokenCheckUrl(String tokenCheckUrl) {
        this.tokenCheckUrl = tokenCheckUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

}
