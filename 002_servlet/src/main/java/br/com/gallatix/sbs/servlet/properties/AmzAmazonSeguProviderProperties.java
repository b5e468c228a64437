/*
 * Spring Boot binds the client id, client secret and service base URL for this security provider
 * from the given prefix. getUrl builds full endpoint addresses by appending a resource path to the
 * base URL.
 */
package br.com.gallatix.sbs.servlet.properties;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("amazonia-framework.web-project.security-provider.amazon-segu")
public class AmzAmazonSeguProviderProperties {

  private String clientId;

  private String clientdSecret;

  private String serviceBaseUrl;

  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public String getClientdSecret() {
    return clientdSecret;
  }

  public void setClientdSecret(String clientdSecret) {
    this.clientdSecret = clientdSecret;
  }

  public String getServiceBaseUrl() {
    return serviceBaseUrl;
  }

  public void setServiceBaseUrl(String serviceBaseUrl) {
    this.serviceBaseUrl = serviceBaseUrl;
  }

  @JsonIgnore
  public String getUrl(String resourceUri) {
    // Plain concatenation with no separator handling: base "/api" and resource "/users" give
    // "/api/users". A null base yields "null/users".
    return this.serviceBaseUrl + resourceUri;
  }

}
