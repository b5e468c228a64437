/*
 * Registers two servlet filters with Spring Boot, each wrapped in a FilterRegistrationBean with an
 * explicit order. No URL patterns are set, so both map to every request. The order values fix
 * which of the two runs first.
 */
package br.com.gallatix.sbs.servlet.configuration;

import br.com.gallatix.sbs.servlet.components.security.filters.xxsprotection.XSSProtectionFilter;
import br.com.gallatix.sbs.servlet.web.filters.LoggingMDCFilter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FilterConfiguration {

  @Bean
  public FilterRegistrationBean<XSSProtectionFilter> xssAttackProtectionFilter() {
    final FilterRegistrationBean<XSSProtectionFilter> registrationBean = new FilterRegistrationBean<>();
    registrationBean.setFilter(new XSSProtectionFilter());
    // Lower order values run earlier. MAX_VALUE - 1 places this filter after the MDC filter, and
    // just ahead of filters left at the default order of Integer.MAX_VALUE.
    registrationBean.setOrder(Integer.MAX_VALUE - 1);
    return registrationBean;
  }

  @Bean
  public FilterRegistrationBean<LoggingMDCFilter> mdcFilter() {
    final FilterRegistrationBean<LoggingMDCFilter> registrationBean = new FilterRegistrationBean<>();
    registrationBean.setFilter(new LoggingMDCFilter());
    // At MAX_VALUE - 2 this filter runs one step before the XSS filter, so its work is in place
    // before the XSS filter handles the request.
    registrationBean.setOrder(Integer.MAX_VALUE - 2);
    return registrationBean;
  }

}
