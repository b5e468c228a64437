/*
 * Static accessors for the principal held in the current Spring Security context. The strict path
 * throws AuthenticationCredentialsNotFoundException when the context, the authentication or the
 * expected principal type is missing. The lenient path returns an empty Optional when there is no
 * authentication or the principal is the anonymous user. getUserActiveTransactions builds on the
 * lenient path.
 */
package br.com.gallatix.sbs.servlet.components.security.providers;

import br.com.gallatix.sbs.servlet.components.security.userdetails.AdditionalUserDetails;
import br.com.gallatix.sbs.servlet.components.security.userdetails.CurrentAuthenticatedUser;

import java.util.Collection;
import java.util.Optional;

import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

 /**
 * Informações de segurança para a execução dos processos no servidor.
 *
 */
public final class SecurityInfo {

	private SecurityInfo() { 
		//Empty
	}

	/**
	 * Backs getValidatedSystemPrincipal and never returns null.
	 */
	private static final Authentication getAuthenticationWithValidation() {
		SecurityContext context = SecurityContextHolder.getContext();
		if (context == null) {
			throw new AuthenticationCredentialsNotFoundException("Contexto de segurança do Spring Security não disponível");
		}
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication == null) {
			throw new AuthenticationCredentialsNotFoundException("Informações de autenticação não disponíveis");
		}
		return authentication;
	}
	
	/**
	 * Performs the same lookups as getAuthenticationWithValidation but returns null instead of
	 * throwing.
	 */
	private static final Authentication getAuthentication() {
		SecurityContext context = SecurityContextHolder.getContext();
		if (context == null) {
			return null;
		}
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication == null) {
			return null;
		}
		return authentication;
	}

	public static final AdditionalUserDetails getValidatedSystemPrincipal() {
		Object user = getAuthenticationWithValidation().getPrincipal();
		// A null principal also fails instanceof and is rejected.
		if (!(user instanceof AdditionalUserDetails)) {
			throw new AuthenticationCredentialsNotFoundException("A classe que contém os dados de login do usuário não é do tipo (ou sub-tipo de) DefaultSystemUser");
		}
		return (AdditionalUserDetails)user;
	}
	

	public static final Optional<CurrentAuthenticatedUser> getSystemPrincipal() {
		Authentication authentication = getAuthentication();
		if (authentication == null) {
			return Optional.empty();
		}
		Object user = authentication.getPrincipal();
		if (!(user instanceof AdditionalUserDetails)) {
			// The string "anonymousUser" counts as nobody logged in; any other principal that is
			// not AdditionalUserDetails, null included, throws.
			if ((user instanceof String) && "anonymousUser".equals(user)) {
				return Optional.empty();
			}
			throw new AuthenticationCredentialsNotFoundException("A classe que contém os dados de login do usuário não é do tipo (ou sub-tipo de) DefaultSystemUser");
		}
		return Optional.of((CurrentAuthenticatedUser)user);
	}
	
	public static final Collection<String> getUserActiveTransactions() {
		// With no logged-in user, this returns the transactions of
		// AdditionalUserDetails.getAnonymousUser() rather than an empty collection. A principal of
		// an unexpected type still throws.
		return getSystemPrincipal().orElse(AdditionalUserDetails.getAnonymousUser()).getActiveTransactions();
	}	
}
