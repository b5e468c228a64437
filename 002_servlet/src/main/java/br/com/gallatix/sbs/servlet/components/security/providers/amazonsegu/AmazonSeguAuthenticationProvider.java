/*
 * Spring Security provider for username and password tokens. In development mode, one fixed
 * username and password pair skips all remote calls and yields a developer user with no
 * authorities. Every other login runs the OAuth2 resource-owner password grant against the
 * configured identity service, then uses the same rest template to fetch the user's role
 * authorities and user details. Both paths build an AmazonSeguUser carrying the caller's remote
 * host and return it as the principal of a new token whose credential is empty.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.amazonsegu;

import br.com.lornelio.base.security.auth.DetailedUserInfo;
import br.com.lornelio.base.security.auth.RoleAuthority;
import br.com.gallatix.sbs.commons.properties.AmzProjectProperties;
import br.com.gallatix.sbs.servlet.components.security.providers.amazonsegu.userdetails.AmazonSeguGrantAuthority;
import br.com.gallatix.sbs.servlet.components.security.providers.amazonsegu.userdetails.AmazonSeguUser;
import br.com.gallatix.sbs.servlet.properties.AmzAmazonSeguProviderProperties;

import com.google.common.collect.Lists;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.oauth2.client.OAuth2RestTemplate;
import org.springframework.security.oauth2.client.resource.OAuth2AccessDeniedException;
import org.springframework.security.oauth2.client.token.grant.password.ResourceOwnerPasswordResourceDetails;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Configuration
public class AmazonSeguAuthenticationProvider implements AuthenticationProvider {

	private static final String DEFAULT_GRANT_TYPE = "password";
	/**
	 * Serves as the username and the password of the development shortcut, and as the login in its
	 * user details.
	 */
	private static final String DESENV_USERNAME = "desenv";
	
	private static final String GET_ACCESS_TOKEN_URI = "/oauth/token";
	private static final String GET_USER_INFO_URI = "/identity/userinfo";
	private static final String GET_USER_AUTHORITIES_URI = "/identity/authorities";
	
	@Autowired
	private AmzProjectProperties projectProperties;
	
	@Autowired
	private AmzAmazonSeguProviderProperties amazonSeguProperties;

	@Override
	public Authentication authenticate(Authentication authentication) {
		
		// Other token types would fail this cast; supports limits callers to
		// UsernamePasswordAuthenticationToken and its subtypes.
		UsernamePasswordAuthenticationToken auth = (UsernamePasswordAuthenticationToken)authentication;
		
		// A null principal becomes NONE_PROVIDED, which can never match the development username.
		String username = authentication.getPrincipal() == null ? "NONE_PROVIDED" : authentication.getName();
		
		// Requires all of these: development mode, username "desenv" and a credential whose string
		// form is "desenv". A null credential falls through to the remote path.
		if (projectProperties.isDevelopment() && DESENV_USERNAME.equals(username) && auth.getCredentials() != null && DESENV_USERNAME.equals(auth.getCredentials().toString())) {
			return authenticateForDevelopment();
		}

		return authenticateForProduction(auth);
	}
	
	private Authentication authenticateForProduction(UsernamePasswordAuthenticationToken auth) {
		
		// Needs a request bound to the current thread; currentRequestAttributes throws
		// IllegalStateException outside one.
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();

		ResourceOwnerPasswordResourceDetails resourceDetails = new ResourceOwnerPasswordResourceDetails();
		resourceDetails.setUsername((String)auth.getPrincipal());
		resourceDetails.setPassword((String)auth.getCredentials());
		resourceDetails.setAccessTokenUri(amazonSeguProperties.getUrl(GET_ACCESS_TOKEN_URI));
		resourceDetails.setClientId(amazonSeguProperties.getClientId());
		resourceDetails.setClientSecret(amazonSeguProperties.getClientdSecret());
		resourceDetails.setGrantType(DEFAULT_GRANT_TYPE);
		
		OAuth2RestTemplate restTemplate = new OAuth2RestTemplate(resourceDetails);
		
		OAuth2AccessToken token;
		try {
			// Performs the password grant. A denied grant becomes BadCredentialsException, which
			// Spring Security reports as a failed login.
			token = restTemplate.getAccessToken();
		} catch (OAuth2AccessDeniedException e) {
			throw new BadCredentialsException("Usuário ou senha não encontrados", e);
		}
		
		// Both calls reuse restTemplate, which now carries the access token just obtained.
		List<RoleAuthority> auths = restTemplate.exchange(amazonSeguProperties.getUrl(GET_USER_AUTHORITIES_URI), HttpMethod.GET, null, 
				new ParameterizedTypeReference<List<RoleAuthority>>() {}).getBody();
		
		DetailedUserInfo userInfo = restTemplate.getForObject(amazonSeguProperties.getUrl(GET_USER_INFO_URI), DetailedUserInfo.class);
		
		// All roles go into a single AmazonSeguGrantAuthority, so this list always has exactly one
		// element.
		Collection<? extends AmazonSeguGrantAuthority> authorities = Lists.newArrayList(new AmazonSeguGrantAuthority(auths));
		
		// false here, against true in the development path, separates real users from the
		// developer user. The password is replaced by a fixed mask, and the access token value is
		// kept on the principal.
		AmazonSeguUser principal = new AmazonSeguUser(
				false, 
				token.getValue(), 
				auth.getName(), 
				"*****", 
				authorities, 
				userInfo, 
				request.getRemoteHost()
			);

		// The returned token's credential is the empty string, not the password.
		return new UsernamePasswordAuthenticationToken(principal, "", authorities);
	}

	private Authentication authenticateForDevelopment() {

		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
		// Fixed placeholder details with id 0 and the current time; nothing here comes from the
		// request.
		DetailedUserInfo details = new DetailedUserInfo(0l, DESENV_USERNAME, "Desenvolvedor", "xxxx", "0", "codigoFuncao", "email", LocalDateTime.now());
		
		// The token value is the literal "NO_TOKEN", and the authority list is empty.
		AmazonSeguUser userDetails = new AmazonSeguUser(
				true,
				"NO_TOKEN",
				DESENV_USERNAME,
				"******",
				Collections.emptyList(),
				details,
				request.getRemoteHost()
		);

		return new UsernamePasswordAuthenticationToken(userDetails, "", AuthorityUtils.NO_AUTHORITIES);
	}

	@Override
	public boolean supports(Class<?> authentication) {
		return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
	}

}
