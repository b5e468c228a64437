/*
 * Authenticates username/password logins against the SEGU2 web service and builds the
 * Segu2UserDetails principal. In development mode, the fixed desenv/desenv login gets a developer
 * principal with no authorities and makes no service call. Any other login is validated by
 * SeguService, and the user's transactions for the project alias are fetched and wrapped in one
 * Segu2GrantedAuthority. A principal carrying the service auth key is then built. Both paths read
 * the remote host of the current HTTP request, so they must run on a request thread.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.config;

import br.com.lornelio.base.security.auth.DetailedUserInfo;
import br.com.lornelio.base.utils.DateUtils;
import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.config.userdetails.Segu2GrantedAuthority;
import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.config.userdetails.Segu2UserDetails;
import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice.AutenticaServiceWrapper;
import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice.SeguService;
import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice.TransacoesServiceWrapper;
import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice.UsuarioBean;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Provedor de autenticação para utilizar o sistema SEGU2.
 *
 * @see Segu2DecisionVoter
 * @see Segu2UserDetails
 * @see UsernamePasswordAuthenticationToken
 */
public class Segu2AuthenticationProvider implements AuthenticationProvider {

    /**
     * Login and password that bypass the SEGU2 service, but only in development mode.
     */
    private static final String DESENV_USERNAME = "desenv";
    private SeguService seguService;
    private boolean isDevelopment;
    /**
     * Project alias sent together with the auth key when the user's transactions are fetched.
     */
    private String projectAlias;

    public Segu2AuthenticationProvider(boolean isDevelopment, final String projectAlias, final SeguService seguService) {
        this.seguService = seguService;
        this.isDevelopment = isDevelopment;
        this.projectAlias = projectAlias;
    }

    @Override
    public Authentication authenticate(Authentication authentication) {
        // Returning null for an unsupported token type lets Spring's ProviderManager try the next
        // provider.
        if (!supports(authentication.getClass())) {
            return null;
        }

        // A null principal becomes NONE_PROVIDED and then goes down the production path to SEGU2
        // validation.
        final String username = (authentication.getPrincipal() == null) ? "NONE_PROVIDED" : authentication.getPrincipal().toString();
        final UsernamePasswordAuthenticationToken token = (UsernamePasswordAuthenticationToken) authentication;

        // All three conditions must hold, so with isDevelopment false, desenv/desenv is validated
        // by SEGU2 like any other login.
        if (isDevelopment && DESENV_USERNAME.equals(username) && DESENV_USERNAME.equals(token.getCredentials().toString()))
            return authenticateForDevelopment(token);

        return authenticateForProduction(username, token);
    }

    private Authentication authenticateForDevelopment(final UsernamePasswordAuthenticationToken token) {
        // currentRequestAttributes throws IllegalStateException when no request is bound to the
        // thread.
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        DetailedUserInfo details = new DetailedUserInfo(
                0L,
                DESENV_USERNAME, "Desenvolvedor",
                "xxxx", "0", "codigoFuncao", "email",
                LocalDateTime.now()
        );
        // The true flag marks a developer, and Segu2LogoutHandler skips the SEGU2 logout call for
        // developers.
        Segu2UserDetails userDetails = new Segu2UserDetails(
                true,
                "NO_TOKEN",
                DESENV_USERNAME,
                "******", Collections.emptyList(),
                details,
                request.getRemoteHost()
        );

        UsernamePasswordAuthenticationToken authToReturn = new UsernamePasswordAuthenticationToken(
                userDetails,
                token.getCredentials(),
                AuthorityUtils.NO_AUTHORITIES
        );
        authToReturn.setDetails(token.getDetails());
        return authToReturn;
    }

    private Authentication authenticateForProduction(final String username, final UsernamePasswordAuthenticationToken token) {
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        AutenticaServiceWrapper wrapper = seguService.validarUsuario(username, token.getCredentials().toString());

        // Any result from validarUsuario other than "0" counts as a failed login.
        if (!"0".equals(wrapper.getResultado()))
            throw new BadCredentialsException("Login ou senha inválidos");

        UsuarioBean usuario = wrapper.getUsuario();
        TransacoesServiceWrapper transacoesWrapper = seguService.obterTransacoesByAuthKey(usuario.getAuthKey(), projectAlias);
        // The result codes "-6" and "-7", and also a null or empty transaction list, reject the
        // login with the same no-permission message.
        if ("-6".equals(transacoesWrapper.getResultado()) || "-7".equals(transacoesWrapper.getResultado()))
            throw new BadCredentialsException("Usuário não possui permissão de acesso ao sistema");

        final List<Segu2GrantedAuthority> authorities = new ArrayList<>();

        if (transacoesWrapper.getTransacoes() == null || (transacoesWrapper.getTransacoes() != null && transacoesWrapper.getTransacoes().isEmpty()))
            throw new BadCredentialsException("Usuário não possui permissão de acesso ao sistema");

        // All transactions go into one authority, so the list holds exactly one element.
        authorities.add(new Segu2GrantedAuthority(transacoesWrapper.getTransacoes()));

        // A missing last-login date falls back to the current time. Otherwise it is parsed with
        // DateUtils.GENERIC_DATETIME_FORMATTER, and text in another format throws
        // DateTimeParseException.
        LocalDateTime ultimoLoginDate = (usuario.getUltimoLogin() == null) ? LocalDateTime.now() : DateUtils.GENERIC_DATETIME_FORMATTER.parse(usuario.getUltimoLogin(), LocalDateTime::from);
        // The unit id is passed as its integer string, so 15 becomes "15".
        DetailedUserInfo details = new DetailedUserInfo(
                0L,
                usuario.getLogin(), usuario.getNome(),
                usuario.getLogin(), Integer.toString(usuario.getIdUnidade().intValue()), "codigoFuncao", "email",
                ultimoLoginDate
        );
        // The SEGU2 auth key goes in the authentication-token position, which Segu2LogoutHandler
        // later sends to the service. The password field gets a masked value.
        Segu2UserDetails userDetails = new Segu2UserDetails(
                false,
                usuario.getAuthKey(),
                usuario.getLogin(),
                "******",
                authorities,
                details,
                request.getRemoteHost()
        );
        UsernamePasswordAuthenticationToken authToReturn = new UsernamePasswordAuthenticationToken(
                userDetails,
                token.getCredentials(),
                authorities
        );
        authToReturn.setDetails(token.getDetails());
        return authToReturn;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Accepts UsernamePasswordAuthenticationToken and any of its subclasses.
        return (UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication));
    }
}
