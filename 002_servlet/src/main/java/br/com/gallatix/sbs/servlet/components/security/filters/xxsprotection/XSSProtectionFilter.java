/*
 * Runs once per request and gives the rest of the filter chain an XSSProtectionRequestWrapper in
 * place of the raw request, so downstream code reads parameters and headers through it.
 */
package br.com.gallatix.sbs.servlet.components.security.filters.xxsprotection;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.filter.OncePerRequestFilter;

/**
 * XSS (Cross-Site Scripting) protection filter
 *
 */
public class XSSProtectionFilter extends OncePerRequestFilter {

	
	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {
		XSSProtectionRequestWrapper validatedRequest = new XSSProtectionRequestWrapper(request);
		// Only the request is wrapped; the response passes through unchanged.
		filterChain.doFilter(validatedRequest, response);
	}		
	
}
