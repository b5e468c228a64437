/*
 * Resolves every controller argument from one JSON tree per request, cached as a request
 * attribute. The tree comes from the client_protocol_object parameter, or else the XSS-filtered
 * body, or else the request parameters, or else the URI template variables. If none of these
 * yields a tree, Spring's request-parameter resolver handles the argument. Each argument is read
 * from the field named after the parameter, and List parameters get their element type from
 * JsonListType.
 */
package br.com.gallatix.sbs.servlet.web.requesthandler;

import br.com.lornelio.base.security.SecUtils;
import br.com.lornelio.base.utils.WordUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.annotation.RequestParamMethodArgumentResolver;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.HandlerMapping;

public class JsonParameterArgumentResolver implements HandlerMethodArgumentResolver {
	/**
	 * Fallback used only when no JSON tree can be built, resolving the argument as a plain request
	 * parameter.
	 */
	private static final RequestParamMethodArgumentResolver DEFAULT_REQUEST_PARAM_RESOLVER = new RequestParamMethodArgumentResolver(
			false);

	private ObjectMapper mapper;

	public JsonParameterArgumentResolver(ObjectMapper mapper) {
		this.mapper = mapper;
	}

	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		// Claims every parameter, so once registered this resolver handles all arguments,
		// including ones that match no JSON field.
		return true;
	}

	@Override
	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest,
			WebDataBinderFactory binderFactory) throws Exception {
		Object result = null;
		JsonNode root = getRequestBody(webRequest);

		if (root == null) {
			return DEFAULT_REQUEST_PARAM_RESOLVER.resolveArgument(parameter, mavContainer, webRequest, binderFactory);
		}
		JsonListType jsonTypeAnnotation = parameter.getParameterAnnotation(JsonListType.class);

		// isAssignableFrom(List.class) is also true for supertypes such as Collection or Object,
		// so an Object parameter takes this branch too.
		if (parameter.getParameterType().isAssignableFrom(List.class)) {

			// With an element class given, the field is read as a List of that class; for example,
			// a JSON array of objects becomes a List<User>.
			if (jsonTypeAnnotation != null && !jsonTypeAnnotation.value().equals(NullClass.class)) {
				result = mapper.readValue(root.path(parameter.getParameterName()).toString(),
						mapper.getTypeFactory().constructCollectionType(List.class, jsonTypeAnnotation.value()));
			} else {
				// Without an element class, a missing field throws, and the field is read into the
				// raw type, so its elements stay as Jackson's default maps, lists and scalars.
				if (root.has(parameter.getParameterName())) {
					result = mapper.readValue(root.path(parameter.getParameterName()).toString(), parameter.getParameterType());
				} else {
					throw new IllegalArgumentException(String.format("The expected argument '%s' was not supplied for the request %s",
							parameter.getParameterName(), ((HttpServletRequest) webRequest.getNativeRequest()).getRequestURI()));
				}
			}
		} else {
			// Other types are converted directly from the node; an absent field leaves the
			// argument null instead of throwing.
			if (root.has(parameter.getParameterName())) {
				result = mapper.treeToValue(root.path(parameter.getParameterName()), parameter.getParameterType());
			}
		}
		return result;
	}

	/**
	 * Caching lets the body stream, which can be read only once, be parsed for the first argument
	 * and reused by the rest.
	 */
	private JsonNode getRequestBody(NativeWebRequest webRequest) throws IOException {
		HttpServletRequest servletRequest = webRequest.getNativeRequest(HttpServletRequest.class);

		JsonNode jsonNode = (JsonNode) servletRequest.getAttribute("JSON_REQUEST_BODY$");

		if (jsonNode == null) {
			jsonNode = createRequestJsonNode(webRequest, servletRequest);
			servletRequest.setAttribute("JSON_REQUEST_BODY$", jsonNode);
		}

		return jsonNode;
	}

	private JsonNode createRequestJsonNode(NativeWebRequest webRequest, HttpServletRequest servletRequest) throws IOException {
		JsonNode jsonNode = null;
		String body;

		// When present, the first value of client_protocol_object supplies the JSON text in place
		// of the body.
		if (servletRequest.getParameterMap().get("client_protocol_object") != null) {
			body = servletRequest.getParameterMap().get("client_protocol_object")[0];
		} else {
			// Otherwise the whole body is read as UTF-8 and passed through the XSS filter before
			// parsing.
			body = SecUtils.parseForXSS(IOUtils.toString(servletRequest.getInputStream(), Charset.forName("UTF-8")));
		}

		// An empty body with request parameters builds the tree from those parameters.
		if (!WordUtils.containsText(body) && webRequest.getParameterMap().size() > 0) {
			jsonNode = generateBodyFromRequestParameters(webRequest);
		}

		// If there is still no tree, it falls back to the path variables that Spring's handler
		// mapping stored on the request.
		if (!WordUtils.containsText(body) && jsonNode == null) {
			Object templateVariableObject = servletRequest.getAttribute(HandlerMapping.URI_TEMPLATE_VARIABLES_ATTRIBUTE);

			if (templateVariableObject instanceof Map) {
				jsonNode = generateBodyFromTemplateVariable((Map<String, String>) templateVariableObject);
			}
		}

		// The body is parsed only when it has text; when all sources are empty, null is returned,
		// which sends resolveArgument to the default resolver.
		return jsonNode == null && WordUtils.containsText(body) ? mapper.readTree(body) : jsonNode;
	}

	/**
	 * Builds a flat object of string fields with XSS-filtered names and values, writing null
	 * values as empty strings; a null or empty map gives null.
	 */
	private JsonNode generateBodyFromTemplateVariable(Map<String, String> templateVariableMap) {
		if (templateVariableMap != null && !templateVariableMap.isEmpty()) {
			ObjectNode node = mapper.createObjectNode();

			templateVariableMap.forEach((key, value) -> {
				if (value != null) {
					node.put(SecUtils.parseForXSS(key), SecUtils.parseForXSS(value));
				} else {
					node.put(SecUtils.parseForXSS(key), "");
				}
			});
			return node;
		}
		return null;
	}

	private JsonNode generateBodyFromRequestParameters(NativeWebRequest webRequest) throws IOException {
		// A lone parameter whose name starts with { or [ is parsed as the JSON document itself;
		// for example, a key of {"id":1} becomes that object.
		if (webRequest.getParameterMap().size() == 1) {
			String key = webRequest.getParameterMap().entrySet().iterator().next().getKey();

			if (key.trim().startsWith("{") || key.trim().startsWith("[")) {
				return mapper.readTree(key);
			}
		}
		return createJsonBodyNode(webRequest);
	}

	/**
	 * One value becomes a string, several become a string array, and none or null becomes an empty
	 * string; for example, a=1&a=2&b=3 gives {"a":["1","2"],"b":"3"}.
	 */
	private ObjectNode createJsonBodyNode(NativeWebRequest webRequest) {
		ObjectNode node = mapper.createObjectNode();

		webRequest.getParameterMap().forEach((key, value) -> {
			if (value != null) {
				if (value.length == 1) {
					node.put(key, value[0]);
				} else if (value.length > 1) {
					ArrayNode arrayNode = node.putArray(key);

					for (String strValue : value) {
						arrayNode.add(strValue);
					}
				} else {
					node.put(key, "");
				}
			} else {
				node.put(key, "");
			}
		});
		return node;
	}
}
