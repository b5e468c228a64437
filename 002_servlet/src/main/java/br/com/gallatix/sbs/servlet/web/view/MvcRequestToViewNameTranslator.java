package br.com.gallatix.sbs.servlet.web.view;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.view.DefaultRequestToViewNameTranslator;

/**
 * Faz o parse do mapeamento das url para um nome de template. A implementação
 * padrão utiliza de uma annotation do tipo {@link RequestMapping}.
 * no Spring MVC.
 * <p>
 * Esta implementação recebe o método do controller do Spring MVC, e cria o
 * nome do template apontando para a pasta correspondente ao controller.
 * <p>
 * A estrutura de mapeamento do template é:
 * {@code <resources-path>/<method-name>}
 * onde:
 * <strong>resources-path</strong> é a base da localização do template, este valor
 * será obtido através de uma annotation do tipo
 * {@linkplain ControllerConfiguration}. Caso não exista, a URL definida na annotation
 * {@link RequestMapping} do controller será utilizada.
 * <strong>method-name</strong> é o nome do método do controller.
 */
public class MvcRequestToViewNameTranslator extends DefaultRequestToViewNameTranslator {
	
	@Override
	public String getViewName(HttpServletRequest request) {
		// The handler method must be stored under the "REQ%_METHOD" request attribute. Without it,
		// the default URL-based naming applies.
		Method method = (Method) request.getAttribute("REQ%_METHOD");
		// Nao existindo, chama a implementação padrão 
		if (method == null) {
			return super.getViewName(request);
		}
		
		StringBuilder uri = new StringBuilder(defineResourcePathFromControllerInfo(method));
		// For example, location "clientes" and method "editar" give "clientes/editar".
		return uri.append("/").append(method.getName()).toString();
	}

	public static String defineResourcePathFromControllerInfo(Method method) {
		
		Class<?> clazz = method.getDeclaringClass();
		// A ControllerConfiguration location takes precedence over the class-level RequestMapping
		// path.
		ControllerConfiguration config = AnnotationUtils.findAnnotation(clazz, ControllerConfiguration.class);
		String newBaseName;

		// se nao for existir, procura no RequestMapping
		if (config != null) {
			newBaseName = config.location();
		} else {
			newBaseName = retrieveControllerViewPathFromRequestMapping(method);
		}

		return newBaseName;
	}

	public static String retrieveControllerViewPathFromRequestMapping(Method method) {
		RequestMapping requestMapping = AnnotationUtils.findAnnotation(method.getDeclaringClass(), RequestMapping.class);
		if(requestMapping != null && requestMapping.value().length > 0)
			return normalizePath(requestMapping.value());
		// With no usable class mapping the base is "", so the view name becomes "/" plus the
		// method name.
		return "";
	}

	private static String normalizePath(String[] requestMappingValue) {
		// Only the first two mapping values are considered. {"", "/a"} gives "/a", while {"", "",
		// "/b"} gives "".
		if(!requestMappingValue[0].isEmpty())
			return requestMappingValue[0];
		if(requestMappingValue.length > 1)
			return requestMappingValue[1];
		return "";
	}
}
