package br.com.gallatix.sbs.servlet.configuration;

import br.com.gallatix.sbs.commons.configuration.dto.ApplicationStateHolder;
import br.com.gallatix.sbs.servlet.web.templating.layout.AdditionalLayoutDialect;
import br.com.gallatix.sbs.servlet.web.templating.security.AdditionalSecurityDialect;

import org.springframework.boot.autoconfigure.thymeleaf.ThymeleafProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.thymeleaf.dialect.AbstractDialect;
import org.thymeleaf.spring5.templateresolver.SpringResourceTemplateResolver;
import org.thymeleaf.templateresolver.ClassLoaderTemplateResolver;

@Configuration
public class ThymeleafConfiguration {

  private final static String LAYOUT_PATH = "/layouts/";

  private final static String TEMPLATE_PATH = "/templates/";

  /**
   * Adicional layout dialect bean initialization
   *
   * @return an abstract dialect
   */
  @Bean
  AbstractDialect additionalLayoutDialect() {
    // Registered as a bean so the Spring Boot Thymeleaf setup adds it to the template engine.
    return new AdditionalLayoutDialect();
  }

  /**
   * Adicional security dialect bean initialization
   *
   * @return an abstract dialect
   */
  @Bean
  AbstractDialect securityLayoutDialect(final ApplicationStateHolder state) {
    // The security flag is read once, when this bean is created; later changes to the state holder
    // do not reach the dialect.
    return new AdditionalSecurityDialect(state.isWebSecurityActive());
  }

  /**
   * Creates a servlet layouts template resolver for the /layouts/ directory.
   *
   * @param properties            from application.properties
   * @return resolver for servletLayoutsTemplateResolver
   */
  @Bean
  public SpringResourceTemplateResolver servletLayoutTemplateResolver(
      final ThymeleafProperties properties) {

    // layout pages will be resolved as servlet resources
    final SpringResourceTemplateResolver servletTemplateResolver =
        new SpringResourceTemplateResolver();
    // Names are looked up under this prefix; with the default ".html" suffix, "main" becomes
    // "/layouts/main.html".
    servletTemplateResolver.setPrefix(LAYOUT_PATH);
    servletTemplateResolver.setSuffix(properties.getSuffix());
    servletTemplateResolver.setTemplateMode(properties.getMode());
    // The charset's display name, such as "UTF-8", is passed because the resolver takes the
    // encoding as a string.
    servletTemplateResolver.setCharacterEncoding(properties.getEncoding().displayName());
    servletTemplateResolver.setCacheable(properties.isCache());
    // Lowest order, so this resolver is asked before the classpath ones.
    servletTemplateResolver.setOrder(1);
    // Existence checking lets the engine move on to the next resolver when the layout is missing
    // here, instead of failing on this one.
    servletTemplateResolver.setCheckExistence(true);

    return servletTemplateResolver;

  }

  /**
   * Creates a classpath layouts template resolver for the /layouts/ directory.
   *
   * @param properties properties from application.properties
   * @return resolver for classpathLayoutTemplateResolver
   */
  @Bean
  ClassLoaderTemplateResolver classpathLayoutTemplateResolver(final ThymeleafProperties properties) {

    // layout pages will be resolved from the classpath
    final ClassLoaderTemplateResolver layoutTemplateResolver = new ClassLoaderTemplateResolver();
    layoutTemplateResolver.setPrefix(LAYOUT_PATH);
    layoutTemplateResolver.setSuffix(properties.getSuffix());
    layoutTemplateResolver.setTemplateMode(properties.getMode());
    layoutTemplateResolver.setCharacterEncoding(properties.getEncoding().displayName());
    layoutTemplateResolver.setCacheable(properties.isCache());
    // Asked only after the servlet layout resolver has not found the name.
    layoutTemplateResolver.setOrder(2);
    layoutTemplateResolver.setCheckExistence(true);

    return layoutTemplateResolver;

  }

  /**
   * Creates a classpath html template resolver for the /templates/ directory.
   *
   * @param properties properties from application.properties
   * @return resolver for classpathHtmlTemplateResolver
   */
  @Bean
  public ClassLoaderTemplateResolver classpathHtmlTemplateResolver(
      final ThymeleafProperties properties) {

    // html pages will be resolved from the classpath
    final ClassLoaderTemplateResolver classloaderTemplateResolver = new ClassLoaderTemplateResolver();
    classloaderTemplateResolver.setPrefix(TEMPLATE_PATH);
    classloaderTemplateResolver.setSuffix(properties.getSuffix());
    classloaderTemplateResolver.setTemplateMode(properties.getMode());
    classloaderTemplateResolver.setCharacterEncoding(properties.getEncoding().displayName());
    classloaderTemplateResolver.setCacheable(properties.isCache());
    classloaderTemplateResolver.setOrder(4);
    // Without an existence check this resolver accepts every name, so it has to keep the highest
    // order; any resolver ordered after it would never be reached.
    classloaderTemplateResolver.setCheckExistence(false);
    return classloaderTemplateResolver;
  }

}
