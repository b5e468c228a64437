/*
 * Holds the project key and service URL for this security provider. Spring Boot binds them from
 * the given prefix, and each stays null when not configured.
 */
package br.com.gallatix.sbs.servlet.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("amazonia-framework.web-project.security-provider.segu2")
public class AmzPdSegu2ProviderProperties {

  private String projectKey;

  private String serviceUrl;

  public String getProjectKey() {
    return projectKey;
  }

  public void setProjectKey(String projectKey) {
    this.projectKey = projectKey;
  }

  public String getServiceUrl() {
    return serviceUrl;
  }

  public void setServiceUrl(String serviceUrl) {
    this.serviceUrl = serviceUrl;
  }

}
