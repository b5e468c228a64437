/*
 * Logout handler that, for a non-developer user, invalidates the local HTTP session and then calls
 * the identity service's revocation endpoint using the user's stored access token. A missing
 * authentication or principal makes it do nothing. A non-2xx answer raises IllegalStateException
 * after the session is already gone.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.amazonsegu;

import br.com.gallatix.sbs.servlet.components.security.providers.amazonsegu.userdetails.AmazonSeguUser;
import br.com.gallatix.sbs.servlet.components.security.userdetails.CurrentAuthenticatedUser;
import br.com.gallatix.sbs.servlet.properties.AmzAmazonSeguProviderProperties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.client.DefaultOAuth2ClientContext;
import org.springframework.security.oauth2.client.OAuth2RestTemplate;
import org.springframework.security.oauth2.client.token.grant.password.ResourceOwnerPasswordResourceDetails;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.web.authentication.logout.LogoutHandler;

public class AmazonSeguLogoutHandler implements LogoutHandler  {

	private static final String TOKEN_REVOCATION_URI = "/token/revoke-access";

	private AmzAmazonSeguProviderProperties amazonSeguProperties;
	
	
	public AmazonSeguLogoutHandler(AmzAmazonSeguProviderProperties amazonSeguProperties) {
		super();
		this.amazonSeguProperties = amazonSeguProperties;
	}


	@Override
	public void logout(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {
	
		if (authentication == null || authentication.getPrincipal() == null) {
			return;
		}
		
		// Rejects principals that are not CurrentAuthenticatedUser instances and names the actual
		// class in the message.
		if (!CurrentAuthenticatedUser.class.isAssignableFrom(authentication.getPrincipal().getClass())) {
			throw new IllegalStateException("Tipo de objeto de informação de login não esperado: "+authentication.getPrincipal().getClass().getCanonicalName());
		}
		
		AmazonSeguUser user = (AmazonSeguUser)authentication.getPrincipal();
		
		// Developer logins carry the "NO_TOKEN" placeholder, so nothing is revoked and the session
		// is left untouched.
		if (user.isDeveloper()) {
			return; // developer user
		}
		
		ResourceOwnerPasswordResourceDetails resourceDetails = new ResourceOwnerPasswordResourceDetails();
		// Preloading the client context with the stored token makes the rest template send it
		// directly instead of requesting a new one.
		DefaultOAuth2ClientContext clientContext = new DefaultOAuth2ClientContext(new DefaultOAuth2AccessToken(user.getAuthenticationToken()));
		
		OAuth2RestTemplate restTemplate = new OAuth2RestTemplate(resourceDetails, clientContext);
		
		//invalida a sessão local
		request.getSession().invalidate();
		
		// This call runs after invalidation, so a failed revocation still leaves the user logged
		// out locally.
		ResponseEntity<Void> responseEntity = restTemplate.getForEntity(amazonSeguProperties.getUrl(TOKEN_REVOCATION_URI), Void.class);
		
		if (!responseEntity.getStatusCode().is2xxSuccessful()) {
			throw new IllegalStateException("Problemas detectado ao tentar realizar o logout");
		}

	}

}
