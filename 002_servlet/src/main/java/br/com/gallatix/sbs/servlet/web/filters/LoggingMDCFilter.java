package br.com.gallatix.sbs.servlet.web.filters;

import java.io.IOException;
import java.security.Principal;
import java.util.UUID;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.MDC;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Contexto de log (MDC) por requisição: identificador, método, URI, endereço de origem e usuário.
 * O contexto é limpo ao final da requisição.
 */
public class LoggingMDCFilter extends OncePerRequestFilter {

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {
		Principal principal = request.getUserPrincipal();
		try {
			MDC.put("requestId", UUID.randomUUID().toString());
			MDC.put("method", request.getMethod());
			MDC.put("uri", request.getRequestURI());
			MDC.put("remoteAddr", request.getRemoteAddr());
			MDC.put("user", principal != null ? principal.getName() : "anonymous");
			filterChain.doFilter(request, response);
		} finally {
			MDC.clear();
		}
	}
}
