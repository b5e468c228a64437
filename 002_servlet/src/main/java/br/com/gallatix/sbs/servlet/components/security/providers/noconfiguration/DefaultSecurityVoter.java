package br.com.gallatix.sbs.servlet.components.security.providers.noconfiguration;

import br.com.gallatix.sbs.servlet.properties.AmzWebProjectProperties;

import java.util.Collection;

import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.core.Authentication;

/**
 * Classe votadora do provedor de segurança padrão (sem login): concede o acesso às funcionalidades
 * se grantsAccessOnUnsecureProvider estiver ativo, nega caso contrário.
 *
 * @param <S> o tipo de informação validada pelas expressões de acesso
 */
public class DefaultSecurityVoter<S> implements AccessDecisionVoter<S> {

	private AmzWebProjectProperties properties;

	public DefaultSecurityVoter(AmzWebProjectProperties properties) {
		this.properties = properties;
	}

	@Override
	public boolean supports(ConfigAttribute attribute) {
		return true;
	}

	@Override
	public boolean supports(Class<?> clazz) {
		return true;
	}

	@Override
	public int vote(Authentication authentication, S object, Collection<ConfigAttribute> attributes) {
		return properties.isGrantsAccessOnUnsecureProvider() ? ACCESS_GRANTED : ACCESS_DENIED;
	}
}
