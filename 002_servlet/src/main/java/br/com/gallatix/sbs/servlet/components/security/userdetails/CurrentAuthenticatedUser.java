/*
 * Spring Security user extended with a developer flag, a detailed profile, an authentication token
 * and a client IP, all fixed at construction. Subclasses supply the transaction queries. Equality
 * and hashing combine the parent's username check with these four extra fields.
 */
package br.com.gallatix.sbs.servlet.components.security.userdetails;

import br.com.lornelio.base.security.auth.DetailedUserInfo;

import java.util.Collection;
import java.util.Objects;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * Usuário autenticado
 */
public abstract class CurrentAuthenticatedUser extends User implements AdditionalUserDetails {

	private final boolean developer;
	private final DetailedUserInfo detailedUserInfo;
	private final String authenticationToken;
	/**
	 * Ip de uso
	 */
	private final String ip;

	private static final long serialVersionUID = 2574260587935227974L;

	public CurrentAuthenticatedUser(boolean developer, String authenticationToken, String username, String password,
			boolean enabled, boolean accountNonExpired, boolean credentialsNonExpired, boolean accountNonLocked,
			Collection<? extends GrantedAuthority> authorities, DetailedUserInfo detailedUserInfo, String ip) {
		// Spring's User rejects a null or empty username or a null password, and stores the four
		// status flags as given.
		super(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities);
		this.authenticationToken = authenticationToken;
		this.developer = developer;
		this.detailedUserInfo = detailedUserInfo;
		this.ip = ip;
	}

	public CurrentAuthenticatedUser(boolean developer, String authenticationToken, String username, String password,
			Collection<? extends GrantedAuthority> authorities, DetailedUserInfo detailedUserInfo, String ip) {
		// In this short form, Spring's User sets all four status flags to true.
		super(username, password, authorities);
		this.authenticationToken = authenticationToken;
		this.developer = developer;
		this.detailedUserInfo = detailedUserInfo;
		this.ip = ip;
	}

	@Override
	public boolean isDeveloper() {
		return developer;
	}

	@Override
	public DetailedUserInfo getDetailedUserInfo() {
		return detailedUserInfo;
	}

	@Override
	public String getAuthenticationToken() {
		return authenticationToken;
	}

	public String getIp() {
		return ip;
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other)
			return true;

		// Uses instanceof rather than getClass, so instances of different subclasses with equal
		// fields compare equal.
		if (!(other instanceof CurrentAuthenticatedUser))
			return false;

		// Spring's User compares only usernames here, so two users with the same username still
		// differ if any field below differs.
		if (!super.equals(other))
			return false;

		CurrentAuthenticatedUser castOther = (CurrentAuthenticatedUser) other;
		return Objects.equals(developer, castOther.developer)
				&& Objects.equals(detailedUserInfo, castOther.detailedUserInfo)
				&& Objects.equals(authenticationToken, castOther.authenticationToken) && Objects.equals(ip, castOther.ip);
	}

	@Override
	public int hashCode() {
		// Includes the parent hash, which depends only on the username, so objects that are equal
		// keep equal hashes.
		return Objects.hash(super.hashCode(), developer, detailedUserInfo, authenticationToken, ip);
	}

}
