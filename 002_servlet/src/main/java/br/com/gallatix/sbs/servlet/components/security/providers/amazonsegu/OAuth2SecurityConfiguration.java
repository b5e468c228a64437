/*
 * Sets up Spring Security for the Amazon SEGU provider when its property is configured. Spring
 * calls the three configure overrides while it builds the filter chain, and they set the web-level
 * paths, the session, header, URL and login/logout rules, and the authentication provider. Logout
 * also runs AmazonSeguLogoutHandler, and authentication goes through the injected
 * AmazonSeguAuthenticationProvider. Authorization decisions that use the accessDecisionManager
 * bean are made by AmazonSeguDecisionVoter. The CSRF and API path handling depend on the injected
 * web properties and application state.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.amazonsegu;

import br.com.gallatix.sbs.commons.configuration.condition.annotation.ConditionalOnPartialProperty;
import br.com.gallatix.sbs.commons.configuration.dto.ApplicationStateHolder;
import br.com.gallatix.sbs.servlet.components.security.providers.SecurityConfigUtils;
import br.com.gallatix.sbs.servlet.properties.AmzAmazonSeguProviderProperties;
import br.com.gallatix.sbs.servlet.properties.AmzWebProjectProperties;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.security.access.AccessDecisionManager;
import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.vote.AffirmativeBased;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;

/**
 * Função de configuração para segurança utilizando o provedor 'Gestão Integrada de Identificação' Amazon SEGU.
 *
 * @see AmazonSeguAuthenticationProvider
 */
@Configuration
@ConditionalOnPartialProperty("amazonia-framework.web-project.security-provider.amazon-segu")
@Order(Ordered.HIGHEST_PRECEDENCE + 10)
public class OAuth2SecurityConfiguration extends WebSecurityConfigurerAdapter {

    @Autowired
    private AmzWebProjectProperties webProperties;

    @Autowired
    private AmzAmazonSeguProviderProperties amazonSeguProperties;

    @Autowired
    private ApplicationStateHolder appState;

    @Autowired
    private AmazonSeguAuthenticationProvider amazonSeguAuthenticationProvider;

    @Override
    public void configure(WebSecurity web) throws Exception {
        if (appState.isRestSecurityActive())
            SecurityConfigUtils.configureWebSecurity(web, "/sistema/listar-servicos");
        else
            SecurityConfigUtils.configureWebSecurity(web, "/sistema/listar-servicos",
                    "/api/v*/**");
    }

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        http.sessionManagement()
                .sessionFixation().migrateSession()
                .maximumSessions(2).and()
                .and()
                .headers().contentTypeOptions()
                .and()
                .xssProtection()
                .and()
                .cacheControl()
                .and()
                .httpStrictTransportSecurity()
                .and()
                .frameOptions().sameOrigin()
                .and()
                .authorizeRequests()
                .antMatchers("/resources/**", "/login*").permitAll()
                .anyRequest().authenticated()
                .and()
                .formLogin().loginPage("/login").permitAll()
                .and()
                .logout()
                .permitAll()
                .deleteCookies("JSESSIONID")
                .invalidateHttpSession(true)
                .addLogoutHandler(new AmazonSeguLogoutHandler(amazonSeguProperties));

        if (webProperties.isDisableCsrf()) {
            // Permite execução de qualquer método HTTP na mesma página
            http.csrf().disable();
        }
        else
            http.csrf().ignoringAntMatchers("/api/v*/**");
    }

    @Override
    protected void configure(AuthenticationManagerBuilder auth) {
        // Registers the Amazon SEGU provider as the authentication provider of this configuration.
        auth.authenticationProvider(amazonSeguAuthenticationProvider);
    }

    @Bean(name = "accessDecisionManager")
    public AccessDecisionManager getAccessDecisionManager() {
        // AffirmativeBased grants as soon as one voter grants. With the single
        // AmazonSeguDecisionVoter, that voter alone decides, and if it abstains access is denied
        // because all-abstain decisions are refused by default.
        List<AccessDecisionVoter<? extends Object>> decisionVoters = new ArrayList<>();
        decisionVoters.add(new AmazonSeguDecisionVoter());
        return new AffirmativeBased(decisionVoters);
    }
}
