package br.com.gallatix.sbs.commons.properties;

import static br.com.gallatix.sbs.commons.definitions.FrameworkDefinitions.MONITORING_PASS_CODE_KEY;
import static br.com.gallatix.sbs.commons.definitions.FrameworkDefinitions.MONITORING_USERNAME_KEY;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Credenciais do usuário de monitoramento (MONITOR) dos endpoints do actuator. Na falta das propriedades, são lidas
 * das variáveis de ambiente {@code APP_MONITORING_USERNAME} e {@code APP_MONITORING_PASSWORD}.
 */
@ConfigurationProperties("amazonia-framework.monitoring-endpoint")
public class AmzMonitoringEndpointProperties {

    /** Nome do usuário de monitoramento. */
    private String username = System.getenv(MONITORING_USERNAME_KEY);

    /** Senha do usuário de monitoramento. */
    private String password = System.getenv(MONITORING_PASS_CODE_KEY);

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
