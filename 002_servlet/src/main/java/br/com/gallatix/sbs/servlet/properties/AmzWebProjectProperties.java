package br.com.gallatix.sbs.servlet.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * With no configuration, CSRF protection stays on and any logged-in user is granted access on an
 * unsecure provider.
 */
@ConfigurationProperties("amazonia-framework.web-project")
public class AmzWebProjectProperties {

  /**
   * Indicate that csrf will not be used on any request
   */
  private boolean disableCsrf = false;

  /**
   * If grantsAccessOnUnsecureProvider is true whatever logged user is granted to gain access to
   * web apps.
   */
  private boolean grantsAccessOnUnsecureProvider = true;

  public boolean isGrantsAccessOnUnsecureProvider() {
    return grantsAccessOnUnsecureProvider;
  }

  public void setGrantsAccessOnUnsecureProvider(boolean grantsAccessOnUnsecureProvider) {
    this.grantsAccessOnUnsecureProvider = grantsAccessOnUnsecureProvider;
  }

  public boolean isDisableCsrf() {
    return disableCsrf;
  }

  public void setDisableCsrf(boolean disableCsrf) {
    this.disableCsrf = disableCsrf;
  }

}
