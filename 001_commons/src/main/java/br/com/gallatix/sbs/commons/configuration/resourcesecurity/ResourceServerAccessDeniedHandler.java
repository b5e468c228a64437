/*
 * Answers a request that is authenticated but lacks the required authority with status 403 and a
 * JSON ErrorDetails body carrying that status and the request URI.
 */
package br.com.gallatix.sbs.commons.configuration.resourcesecurity;

import br.com.gallatix.sbs.commons.configuration.dto.ErrorDetails;

import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;

public class ResourceServerAccessDeniedHandler implements AccessDeniedHandler {
  
    /**
     * Sent in the WWW-Authenticate header as Basic realm="<realmName>"; the security
     * configurations in this document pass Resource Server or Monitoring.
     */
    private String realmName;
    private ObjectWriter objectWriter;
    
    public ResourceServerAccessDeniedHandler(String realmName, ObjectWriter objectWriter) {
        this.realmName = realmName;
        this.objectWriter = objectWriter;
    }
    
    @Override
    public void handle(HttpServletRequest request, HttpServletResponse response,
    		AccessDeniedException accessDeniedException) throws IOException, ServletException {
    	response.addHeader(HttpHeaders.WWW_AUTHENTICATE, "Basic realm=\"" + realmName + "\"");
        response.setContentType(MediaType.APPLICATION_JSON_VALUE+";charset=UTF-8");
        // Headers, content type and status are set before the body is written, because a servlet
        // response cannot change them once committed.
        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
        // Closing the wrapper flushes the response, and ObjectWriter serialises ErrorDetails with
        // the settings of the mapper it was taken from.
        try (ServletServerHttpResponse outputMessage = new ServletServerHttpResponse(response)) {
            objectWriter.writeValue(outputMessage.getBody(), new ErrorDetails(HttpStatus.FORBIDDEN, request.getRequestURI()));
        }
    }

}
