/*
 * Spring Security voter that decides from transaction codes carried by the secured object itself;
 * the configuration attributes are not consulted. vote turns the object, or each element of an
 * array, into a string and asks verify whether the authenticated SEGU2 user holds it.
 * validateTransacao splits that string into codes and leaves the decision to the user object.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.config;

import br.com.lornelio.base.utils.WordUtils;
import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.config.userdetails.Segu2UserDetails;
import br.com.gallatix.sbs.servlet.components.security.userdetails.CurrentAuthenticatedUser;

import java.util.Collection;

import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.core.Authentication;

/**
 * Classe votadora para autorização de acesso à funcionalidades.
 *
 * @param <S> o tipo de informação validada pelas expressões de acesso
 */
public class Segu2DecisionVoter<S> implements AccessDecisionVoter<S> {

    public Segu2DecisionVoter() {
    }

    /**
     * Claims every attribute and class, and vote only ever returns ACCESS_GRANTED or
     * ACCESS_DENIED, never ACCESS_ABSTAIN.
     */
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
        if (object == null)
            return ACCESS_DENIED;
        // For an array, one non-null element that the user holds is enough. For example, {"A",
        // "B"} is granted if B passes, and null elements are skipped.
        if (object.getClass().isArray()) {
            for (Object obj : (Object[])object)
                if ((obj != null) && verify(authentication, obj.toString()))
                    return ACCESS_GRANTED;
        } else {
            if (verify(authentication, object.toString()))
                return ACCESS_GRANTED;
        }
        return ACCESS_DENIED;
    }

    private boolean verify(final Authentication authentication, final String transaction) {
        if (authentication == null)
            throw new AuthenticationCredentialsNotFoundException("Não foi encontrado nenhum autenticador para executar" +
                    " a operação");
        // Anonymous users are denied rather than rejected with an exception. Any other principal
        // must be a Segu2UserDetails or an exception is thrown.
        if ("anonymousUser".equals(authentication.getPrincipal())) {
            return false;
        }
        else if (!(authentication.getPrincipal() instanceof Segu2UserDetails))
            throw new AuthenticationCredentialsNotFoundException("Os detalhes de login não são compatíveis com o " +
                    "sistema SEGU");
        final Segu2UserDetails userDetails = (Segu2UserDetails) authentication.getPrincipal();
        return (userDetails != null) && validateTransacao(userDetails, transaction);
    }

    static boolean validateTransacao(final CurrentAuthenticatedUser user, final String transacao) {
        // Blank text always denies, and developers are granted any non-blank transaction. Spaces
        // are removed and commas split the codes, so "CAD , CON|R" becomes ["CAD", "CON|R"], and
        // both are passed together to hasActiveTransaction.
        if (user == null || !WordUtils.containsText(transacao))
            return false;
        else if (user.isDeveloper())
            return true;
        final String[] transacoesAcesso = transacao.replaceAll(" +", "").split(",");
        return user.hasActiveTransaction(transacoesAcesso);
    }
}
