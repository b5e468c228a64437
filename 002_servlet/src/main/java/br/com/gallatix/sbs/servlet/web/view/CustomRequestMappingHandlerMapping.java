/*
 * Rewrites request mappings of @RestController classes that lack @IgnoreRestPrefixing so their
 * URLs begin with /api/v{version}. It records the resulting patterns in the shared
 * ApplicationStateHolder before passing the mapping on to Spring's normal registration. Other
 * handlers are registered unchanged.
 */
package br.com.gallatix.sbs.servlet.web.view;

import br.com.gallatix.sbs.commons.configuration.dto.ApplicationStateHolder;
import br.com.gallatix.sbs.servlet.rest.urlmapping.ApiVersion;
import br.com.gallatix.sbs.servlet.rest.urlmapping.IgnoreRestPrefixing;

import java.lang.reflect.Method;
import java.util.stream.Collectors;

import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.condition.PatternsRequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

public class CustomRequestMappingHandlerMapping extends RequestMappingHandlerMapping {

	private ApplicationStateHolder applicationStateHolder;
	
	public CustomRequestMappingHandlerMapping(ApplicationStateHolder applicationStateHolder) {
		super();
		this.applicationStateHolder = applicationStateHolder;
	}
	
	@Override
	protected void registerHandlerMethod(Object handler, Method method, RequestMappingInfo mappingParameter) {
		
		RequestMappingInfo mapping = mappingParameter;
		Class<?> beanType = method.getDeclaringClass();
		RestController restAnnotation = AnnotationUtils.findAnnotation(beanType, RestController.class);
		if (restAnnotation != null && AnnotationUtils.findAnnotation(beanType, IgnoreRestPrefixing.class) == null) {
			mapping = registerRestUrl(method, mapping);
		}
		
		// Both the rewritten and the untouched mappings go through the parent here, so Spring
		// still performs the actual registration and its conflict checks.
		super.registerHandlerMethod(handler, method, mapping);
	}
	
	private RequestMappingInfo registerRestUrl(Method method, RequestMappingInfo mapping) {
		PatternsRequestCondition oldPattern = mapping.getPatternsCondition();
		Class<?> beanType = method.getDeclaringClass();
		ApiVersion apiVersionAnnotation = AnnotationUtils.findAnnotation(beanType, ApiVersion.class);
		// A class-level @ApiVersion sets the default; without it the version is 1.
		int apiVersion = (apiVersionAnnotation == null) ? 1 : apiVersionAnnotation.value();
		
		// The method-level annotation is read directly, not through AnnotationUtils, and overrides
		// the class value. For example, class @ApiVersion(2) with method @ApiVersion(3) gives
		// version 3.
		apiVersionAnnotation = method.getAnnotation(ApiVersion.class);
		apiVersion = (apiVersionAnnotation == null) ? apiVersion : apiVersionAnnotation.value();
		
		String urlPattern = String.format("/api/v%d", apiVersion);
		PatternsRequestCondition apiPattern = new PatternsRequestCondition(urlPattern);
		
        // Combining prefixes each existing pattern, so "/clientes" becomes "/api/v3/clientes". A
        // mapping with no pattern of its own ends up as just "/api/v3".
        PatternsRequestCondition updatedFinalPattern = apiPattern.combine(oldPattern);
        // Any URL containing "sistema/listar-servicos" is registered but left out of the recorded
        // list.
        applicationStateHolder.addRestfulUrlMappingList(updatedFinalPattern.getPatterns().stream().filter(url -> !url.contains("sistema/listar-servicos")).collect(Collectors.toList()));
        // Only the patterns condition changes. The name, methods, params, headers, consumes,
        // produces and custom conditions are copied over from the original mapping.
        return new RequestMappingInfo(mapping.getName(), updatedFinalPattern, mapping.getMethodsCondition(),
        		mapping.getParamsCondition(), mapping.getHeadersCondition(), mapping.getConsumesCondition(), mapping.getProducesCondition(),
        		mapping.getCustomCondition());
	}
}
