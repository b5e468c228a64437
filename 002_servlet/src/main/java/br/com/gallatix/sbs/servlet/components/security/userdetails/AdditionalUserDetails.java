package br.com.gallatix.sbs.servlet.components.security.userdetails;

import br.com.lornelio.base.security.auth.DetailedUserInfo;

import java.util.Collection;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * Adiciona informações relacionadas ao usuário corrente
 */
public interface AdditionalUserDetails extends UserDetails {

	/**
	 * Transações ativas para o usuário
	 * 
	 * @return Transações
	 */
	Collection<String> getActiveTransactions();

	/**
	 * Indica se uma das transações está ativa para o usuário
	 * 
	 * @param transactions Transações a verificar
	 * @return Alguma das transações está ativa?
	 */
	boolean hasActiveTransaction(String... transactions);

	/**
	 * Se o usuário é um desenvolvedor
	 * 
	 * @return É desenvolvedor?
	 */
	boolean isDeveloper();

	/**
	 * Informações endereço, matrícula, nome, unidade etc
	 * 
	 * @return Informações adicionais sobre o usuário
	 */
	DetailedUserInfo getDetailedUserInfo();

	/**
	 * Token de autenticação
	 * 
	 * @return Token de autenticação
	 */
	String getAuthenticationToken();

	/**
	 * @return Retorna uma referência do usuário anônimo
	 */
	static CurrentAuthenticatedUser getAnonymousUser() {
		// This returns one shared instance, so every caller gets the same object.
		return AnonymousUser.ANONYMOUS_USER;
	}

}
