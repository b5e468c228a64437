/*
 * Starts the Basic authentication challenge for a request without valid credentials. It answers
 * 401 with a WWW-Authenticate header naming the realm and a JSON ErrorDetails body, in the same
 * shape as the 403 handler in this package.
 */
package br.com.gallatix.sbs.commons.configuration.resourcesecurity;

import br.com.gallatix.sbs.commons.configuration.dto.ErrorDetails;

import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.www.BasicAuthenticationEntryPoint;

public class ResourceServerBasicAuthenticationEntryPoint extends BasicAuthenticationEntryPoint {

	/**
	 * Kept here because commence builds the header itself; afterPropertiesSet copies the value
	 * into the parent class.
	 */
	private String realmName;
	private ObjectWriter objectWriter;

	public ResourceServerBasicAuthenticationEntryPoint(String realmName, ObjectWriter objectWriter) {
		this.realmName = realmName;
		this.objectWriter = objectWriter;
	}
	@Override
	public void commence(HttpServletRequest request, HttpServletResponse response,
			AuthenticationException authException) throws IOException {
		response.addHeader(HttpHeaders.WWW_AUTHENTICATE, "Basic realm=\"" + realmName + "\"");
		response.setContentType(MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8");
		response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		try (ServletServerHttpResponse outputMessage = new ServletServerHttpResponse(response)) {
			objectWriter.writeValue(outputMessage.getBody(),
					new ErrorDetails(HttpStatus.UNAUTHORIZED, request.getRequestURI()));
		}
	}

	@Override
	public void afterPropertiesSet() {
		// The parent's afterPropertiesSet rejects an empty realm name, so the value is copied
		// before calling it. A null or empty realmName still fails there.
		setRealmName(realmName);
		super.afterPropertiesSet();
	}

}
