/*
 * Parses a multipart request with the inherited Commons resolver, then returns a new result in
 * which every form field name and each of its values has passed through SecUtils.parseForXSS.
 */
package br.com.gallatix.sbs.servlet.components.security.filters.xxsprotection;

import br.com.lornelio.base.security.SecUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartException;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

/**
 * Resolve os pedidos multipart aplicando aos campos do formulário a mesma proteção XSS
 * que o {@link XSSProtectionRequestWrapper} aplica aos parâmetros
 */
public class XSSCommonsMultipartResolver extends CommonsMultipartResolver {

	@Override
	protected MultipartParsingResult parseRequest(HttpServletRequest request) throws MultipartException {
		MultipartParsingResult result = super.parseRequest(request);
		Map<String, String[]> encodedParameters = new HashMap<>();
		for (Map.Entry<String, String[]> element : result.getMultipartParameters().entrySet()) {
			// Keys are processed too, so a controller finds a field under its processed name.
			encodedParameters.put(SecUtils.parseForXSS(element.getKey()),
					Arrays.stream(element.getValue()).map(SecUtils::parseForXSS).toArray(String[]::new));
		}
		// Uploaded files and per-field content types are passed on unchanged, so only the text
		// parameters are processed.
		return new MultipartParsingResult(result.getMultipartFiles(), encodedParameters, result.getMultipartParameterContentTypes());
	}
}
