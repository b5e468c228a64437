/*
 * Ends a SEGU2-backed login. It invalidates the HTTP session of a CurrentAuthenticatedUser and,
 * for non-developers, also closes the session on the SEGU service using the user's authentication
 * token. A missing authentication or principal does nothing, and any other principal type raises
 * IllegalStateException.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.config;

import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice.SeguService;
import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice.ServiceWrapper;
import br.com.gallatix.sbs.servlet.components.security.userdetails.CurrentAuthenticatedUser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.DisabledException;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutHandler;

/**
 * Implementação de {@link LogoutHandler} para o sistema de 'Gestão Integrada de Identificação'.
 *
 * @see LogoutHandler
 * @see SeguService
 */
public class Segu2LogoutHandler implements LogoutHandler {

    private SeguService seguService;

    public Segu2LogoutHandler(SeguService seguService) {
        this.seguService = seguService;
    }

    @Override
    public void logout(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {
        if (authentication != null && authentication.getPrincipal() != null) {
            final Object user = authentication.getPrincipal();

            if (CurrentAuthenticatedUser.class.isAssignableFrom(user.getClass())) {
                final CurrentAuthenticatedUser authenticatedUser = (CurrentAuthenticatedUser) authentication.getPrincipal();
                // The local session is invalidated before the remote call, so a failing service
                // call still leaves the HTTP session ended.
                request.getSession().invalidate();

                // Developer logins were built without any SEGU2 call, so no service logout is made
                // for them.
                if (!authenticatedUser.isDeveloper()) {
                    ServiceWrapper wrapper = seguService.logout(authenticatedUser.getAuthenticationToken());

                    // A result other than "0" raises a DisabledException carrying the service's
                    // message.
                    if (!"0".equals(wrapper.getResultado()))
                        throw new DisabledException(wrapper.getMensagem());
                }
            } else {
                throw new IllegalStateException("Tipo de objeto de informação de login não esperado: " + user.getClass().getCanonicalName());
            }
        }
    }
}
