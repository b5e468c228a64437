package br.com.gallatix.sbs.servlet.components.security.filters.xxsprotection;

import br.com.lornelio.base.security.SecUtils;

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
			String[] values = element.getValue();
			String[] encodedValues = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				encodedValues[i] = SecUtils.parseForXSS(values[i]);
			}
			encodedParameters.put(SecUtils.parseForXSS(element.getKey()), encodedValues);
		}
		return new MultipartParsingResult(result.getMultipartFiles(), encodedParameters, result.getMultipartParameterContentTypes());
	}
}
