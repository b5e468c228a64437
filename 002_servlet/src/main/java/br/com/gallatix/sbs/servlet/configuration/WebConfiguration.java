/*
 * Configures Spring MVC for the servlet module. It declares beans that the dispatcher and filters
 * look up by name: the view name translator, the multipart resolver and a request context
 * listener. Through WebMvcConfigurer callbacks it adds a return value handler, two interceptors, a
 * JSON argument resolver and fixed view routes. Through WebMvcRegistrations it supplies the
 * handler mapping. The injected fields are filled before Spring calls these callbacks, and the
 * interceptors, argument resolver and handler mapping each receive them.
 */
package br.com.gallatix.sbs.servlet.configuration;

import br.com.gallatix.sbs.commons.configuration.dto.ApplicationStateHolder;
import br.com.gallatix.sbs.commons.properties.AmzProjectProperties;
import br.com.gallatix.sbs.servlet.components.security.filters.xxsprotection.XSSCommonsMultipartResolver;
import br.com.gallatix.sbs.servlet.web.interceptor.ConfigureRequestManagementInterceptor;
import br.com.gallatix.sbs.servlet.web.interceptor.RedirectFlashAttributeInterceptor;
import br.com.gallatix.sbs.servlet.web.requesthandler.JsonParameterArgumentResolver;
import br.com.gallatix.sbs.servlet.web.responsehandlers.ActionResponseReturnValueHandler;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;
import br.com.gallatix.sbs.servlet.web.view.CustomRequestMappingHandlerMapping;
import br.com.gallatix.sbs.servlet.web.view.MvcRequestToViewNameTranslator;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.web.servlet.MultipartProperties;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcRegistrations;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Description;
import org.springframework.web.context.request.RequestContextListener;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.multipart.MultipartResolver;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.springframework.web.servlet.RequestToViewNameTranslator;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

@Configuration
public class WebConfiguration implements WebMvcRegistrations, WebMvcConfigurer {

  @Autowired
  private AmzProjectProperties projectProperties;

  @Autowired
  private ControllerResponse controllerResponse;

  @Autowired
  private ApplicationStateHolder applicationStateHolder;

  @Autowired
  private ObjectMapper mapper;

  /**
   * When the property is absent, this falls back to "/". The value is handed to the request
   * management interceptor.
   */
  @Value("${server.servlet.context-path:/}")
  private String contextPath;

  /**
   * DispatcherServlet looks up its RequestToViewNameTranslator under the name
   * "viewNameTranslator". Registering under that name replaces the default translator.
   */
  @Bean(name = "viewNameTranslator")
  @Description("Resolver resource names for controller's methods that returns null or void")
  public RequestToViewNameTranslator customRequestToViewNameTranslator() {
    return new MvcRequestToViewNameTranslator();
  }

  /**
   * DispatcherServlet resolves "multipartResolver" and Spring's MultipartFilter resolves
   * "filterMultipartResolver" by default. The second alias lets both share this one instance.
   */
  @Bean(name = { "multipartResolver", "filterMultipartResolver" })
  @Description("Dependência que permite o upload de arquivos via Spring MVC")
  public MultipartResolver multipartResolver(MultipartProperties multipartProperties){
    // sanitize the request before commons resolve request
    CommonsMultipartResolver multipartResolver = new XSSCommonsMultipartResolver();
    // Boot's DataSize is converted to a byte count. For example, 10MB becomes 10 * 1024 * 1024 =
    // 10485760, which caps the whole request rather than any single file.
    multipartResolver.setMaxUploadSize(multipartProperties.getMaxRequestSize().toBytes());
    multipartResolver.setMaxUploadSizePerFile(multipartProperties.getMaxFileSize().toBytes());
    // With lazy resolution, the multipart body is parsed only when a file or parameter is first
    // read. Size-limit errors then surface at that point instead of when the request is resolved.
    multipartResolver.setResolveLazily(multipartProperties.isResolveLazily());
    return multipartResolver;
  }

  /**
   * Enables dependency injection outside the dispatcher servlet environment
   */
  @Bean
  @Description("Enables dependency injection outside the dispatcher servlet environment")
  public RequestContextListener requestContextListener(){
    // Binds each request to its thread through RequestContextHolder, so request-scoped beans can
    // be reached from code running outside DispatcherServlet, such as filters.
    return new RequestContextListener();
  }

  /**
   * Adicionando mecanismo de tratamento automatizados de retorno
   *
   * @param handlers list HandlerMethodReturnValueHandler
   */
  @Override
  public void addReturnValueHandlers(final List<HandlerMethodReturnValueHandler> handlers) {
    // Handlers added here are placed after Spring's built-in ones. This one is consulted only for
    // return types that no built-in handler claims.
    handlers.add(new ActionResponseReturnValueHandler());
  }

  /**
   * Configura o mecanismo de tratamento do pedido
   *
   * @param registry an instance of InterceptorRegistry
   */
  @Override
  public void addInterceptors(final InterceptorRegistry registry) {
    // No path patterns are given, so both interceptors cover all mapped handlers. preHandle runs
    // in registration order and postHandle and afterCompletion run in reverse. Both share the same
    // ControllerResponse bean.
    registry.addInterceptor(new ConfigureRequestManagementInterceptor(this.controllerResponse, this.mapper, this.projectProperties, this.contextPath));
    registry.addInterceptor(new RedirectFlashAttributeInterceptor(this.controllerResponse));
  }

  /**
   * Adds argument resolvers
   *
   * @param argumentResolvers list resolvers for arguments
   */
  @Override
  public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers){
    // Custom resolvers are tried after the built-in argument resolvers. They get the same injected
    // ObjectMapper the interceptor uses.
    argumentResolvers.add(new JsonParameterArgumentResolver(this.mapper));
  }

  /**
   * Return a Custom request mapping handler mapping used for generate a new controller map
   *
   * @return the custom request mapping handler mapping
   */
  @Override
  public RequestMappingHandlerMapping getRequestMappingHandlerMapping() {
    // Boot's MVC auto-configuration uses this instance in place of its default
    // RequestMappingHandlerMapping. It passes along the application state holder.
    return new CustomRequestMappingHandlerMapping(this.applicationStateHolder);
  }

  /**
   * Adds controllers connected to relative views
   *
   * @param registry an instance of registry with controllers and their relative views
   */
  @Override
  public void addViewControllers(final ViewControllerRegistry registry) {
    registry.addViewController("/login").setViewName("login");
    registry.addViewController("/browserNotSupported").setViewName("browserNotSupported");
    // Integer.MIN_VALUE gives this registry's mapping the highest precedence. /login and
    // /browserNotSupported therefore resolve here before any other handler mapping, annotated
    // controllers included.
    registry.setOrder(Integer.MIN_VALUE);
  }

}
