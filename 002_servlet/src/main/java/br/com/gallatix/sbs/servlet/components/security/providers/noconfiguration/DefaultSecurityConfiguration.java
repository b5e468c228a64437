/*
 * Fallback Spring Security setup, used when neither the Amazon SEGU nor the SEGU2 provider
 * property is configured. It opens every URL to everyone but keeps the protective response headers
 * and the session-id change at login. It sends access-denied errors to /forbidden. It also exposes
 * an accessDecisionManager bean backed by DefaultSecurityVoter, which receives the web project
 * properties. CSRF follows the same disable-csrf property as the Amazon SEGU configuration.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.noconfiguration;

import br.com.gallatix.sbs.commons.configuration.condition.annotation.ConditionalOnAbsentPartialProperty;
import br.com.gallatix.sbs.servlet.components.security.providers.SecurityConfigUtils;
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
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;

/**
 * Implementação de segurança padrão se nenhuma outra configuração de provedor de segurança for especificada.
 * Permite o acesso a todas as URLs do sistema.
 *
 * @see DefaultSecurityVoter
 */
@Configuration
@ConditionalOnAbsentPartialProperty(value = {
        "amazonia-framework.web-project.security-provider.amazon-segu",
        "amazonia-framework.web-project.security-provider.segu2"
})
@Order(Ordered.HIGHEST_PRECEDENCE + 10)
public class DefaultSecurityConfiguration extends WebSecurityConfigurerAdapter {

    @Autowired
    private AmzWebProjectProperties properties;

    @Override
    public void configure(WebSecurity web) throws Exception {
        // Unlike the Amazon SEGU setup, this passes no service-listing or API path patterns.
        SecurityConfigUtils.configureWebSecurity(web);
    }

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        http.authorizeRequests()
                .antMatchers("/**").permitAll()
                .and()
                .sessionManagement()
                .sessionFixation().changeSessionId()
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
                .exceptionHandling().accessDeniedPage("/forbidden");

        if (properties.isDisableCsrf()) {
            // Permite execução de qualquer método HTTP na mesma página
            http.csrf().disable();
        }
        else
            http.csrf().ignoringAntMatchers("/api/v*/**");
    }

    @Bean(name = "accessDecisionManager")
    public AccessDecisionManager getAccessDecisionManager() {
        List<AccessDecisionVoter<? extends Object>> decisionVoters = new ArrayList<>();
        // The voter receives the web properties, so its decisions can depend on project settings,
        // and AffirmativeBased grants whenever the voter grants.
        decisionVoters.add(new DefaultSecurityVoter(properties));
        return new AffirmativeBased(decisionVoters);
    }
}
