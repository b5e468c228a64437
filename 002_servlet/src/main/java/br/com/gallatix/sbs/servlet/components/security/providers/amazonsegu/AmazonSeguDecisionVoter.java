/*
 * Access decision voter that grants access when the current user holds any of the transactions
 * named in the secured object, and denies otherwise; it never abstains. An array object is checked
 * element by element, and each element may itself be a comma-separated list of codes. A user
 * flagged as developer passes every non-blank check.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.amazonsegu;

import br.com.lornelio.base.utils.WordUtils;
import br.com.gallatix.sbs.servlet.components.security.providers.amazonsegu.userdetails.AmazonSeguUser;

import java.util.Collection;

import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.core.Authentication;

 /**
 *
 * Decision about a resource being authorized by the provider's role.
 *
 */
public class AmazonSeguDecisionVoter<S> implements AccessDecisionVoter<S> {

	@Override
	public boolean supports(ConfigAttribute attribute) {
		// Both supports methods accept everything, so the voter is consulted for any request; vote
		// never reads the attributes collection.
		return true;
	}
	
	@Override
	public boolean supports(Class<?> clazz) {
		return true;
	}

	@Override
	public int vote(Authentication authentication, S object, Collection<ConfigAttribute> attributes) {

		if (object == null) {
			return ACCESS_DENIED;
		}
		
		if (object.getClass().isArray()) {
			// Null elements are skipped, and the first element that verifies grants access.
			for (Object obj : (Object[])object) {
				if (obj == null) {
					continue;
				}
				if (verify(authentication, obj.toString())) {
					return ACCESS_GRANTED;
				}
			}
		} else {
			if (verify(authentication, object.toString())) {
				return ACCESS_GRANTED;
			}
		}

		return ACCESS_DENIED;
	}

	private boolean verify(final Authentication authentication, String transaction) {

		if (authentication == null) {
			return false;
		}

		// The anonymous principal is denied without throwing; any other principal that is not
		// AmazonSeguUser throws.
		if ("anonymousUser".equals(authentication.getPrincipal())) {
			return false;
		}

		if (!(authentication.getPrincipal() instanceof AmazonSeguUser)) {
			throw new AuthenticationCredentialsNotFoundException("Os detalhes de login não são compatíveis com o sistema AmazonSegu");
		}

		AmazonSeguUser userDetails = (AmazonSeguUser) authentication.getPrincipal();
		
		return userDetails != null && validateTransacao(userDetails, transaction);
		
	}

	static boolean validateTransacao(AmazonSeguUser user, String transacao) {
		if (user != null && WordUtils.containsText(transacao)) {
			if (user.isDeveloper()) {
				return true; // developer user
			}
			// Spaces are removed before splitting, so "A, B" is checked as ["A", "B"].
			return user.hasActiveTransaction(transacao.replaceAll(" +", "").split(",")); // validate
		}
		return false;
	}

}
