/*
 * Sets up Spring Security when the segu2 provider property is present. It chooses which paths
 * bypass the filter chain, builds the HTTP rules for sessions, headers, form login, logout and
 * CSRF, and registers one authentication provider. A single JAX-WS SeguService client serves both
 * login and logout. That client is built here through a CXF proxy factory whose address comes from
 * the provider properties, then injected back into the seguService field. Authorization decisions
 * go through a named AffirmativeBased manager that holds one Segu2DecisionVoter.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.config;

import br.com.gallatix.sbs.commons.configuration.condition.annotation.ConditionalOnPartialProperty;
import br.com.gallatix.sbs.commons.configuration.dto.ApplicationStateHolder;
import br.com.gallatix.sbs.commons.properties.AmzProjectProperties;
import br.com.gallatix.sbs.servlet.components.security.providers.SecurityConfigUtils;
import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice.SeguService;
import br.com.gallatix.sbs.servlet.properties.AmzPdSegu2ProviderProperties;
import br.com.gallatix.sbs.servlet.properties.AmzWebProjectProperties;

import java.util.ArrayList;
import java.util.List;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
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

@Configuration
@ConditionalOnPartialProperty("amazonia-framework.web-project.security-provider.segu2")
@Order(Ordered.HIGHEST_PRECEDENCE + 10)
public class Segu2SecurityConfiguration extends WebSecurityConfigurerAdapter {

    @Autowired
    private SeguService seguService;

    @Autowired
    private AmzProjectProperties projectProperties;

    @Autowired
    private AmzWebProjectProperties webProperties;

    @Autowired
    private AmzPdSegu2ProviderProperties segu2Properties;

    @Autowired
    private ApplicationStateHolder appState;

    @Override
    public void configure(WebSecurity web) throws Exception {
        // Se o parâmetro de segurança para os serviços REST estiver habilitado,
        // deve-se excluir da exceção de acesso para permitir acesso autenticado
        if (appState.isRestSecurityActive()) {
            SecurityConfigUtils.configureWebSecurity(web, "/sistema/listar-servicos");
        } else {
            // The REST pattern is listed next to the service listing path only in this branch, so
            // with REST security on, /api/v* requests stay inside the chain and must authenticate.
            SecurityConfigUtils.configureWebSecurity(
                web, "/sistema/listar-servicos", "/api/v*/**");
        }
    }

    @Override
    protected void configure(HttpSecurity http) throws Exception {

        // The whole setup is one chained statement, where each and() steps back to the enclosing
        // builder. migrateSession gives the session a new id at login and copies its attributes,
        // and maximumSessions(2) caps one user at two concurrent sessions. In authorizeRequests
        // the permitAll matchers must stay ahead of anyRequest, which Spring rejects if other
        // matchers follow it. Logout removes the JSESSIONID cookie, invalidates the session and
        // calls Segu2LogoutHandler with the shared SeguService.
        http
            .sessionManagement()
                .sessionFixation().migrateSession()
                .maximumSessions(2)
            .and()
            .and()
            .headers()
                .contentTypeOptions()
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
            .formLogin()
                .loginPage("/login").permitAll()
            .and()
            .logout()
                .permitAll()
                .deleteCookies("JSESSIONID")
                .invalidateHttpSession(true)
                .addLogoutHandler(new Segu2LogoutHandler(seguService));

        // Se o parâmetro de CSRF estiver desabilitado, deverá desabilitá-lo para todas as requisições,
        // caso contrário, deve-se desabilitá-lo apenas para as requisições REST
        if (webProperties.isDisableCsrf()) {
            http.csrf().disable();
        } else {
            http.csrf().ignoringAntMatchers("/api/v*/**");
        }

    }

    @Override
    protected void configure(AuthenticationManagerBuilder auth) {
        // The provider is built once, when Spring assembles the authentication manager. It
        // receives the development flag, the project key from the segu2 properties and the
        // SeguService client.
        auth.authenticationProvider(new Segu2AuthenticationProvider(projectProperties.isDevelopment(), segu2Properties.getProjectKey(), seguService));
    }

    @Bean(name = "accessDecisionManager")
    public AccessDecisionManager getAccessDecisionManager() {
        List<AccessDecisionVoter<?>> decisionVoters = new ArrayList<>();
        decisionVoters.add(new Segu2DecisionVoter());
        // AffirmativeBased grants access as soon as one voter grants. With Segu2DecisionVoter as
        // the sole voter, its vote decides, and if it abstains, access is refused under the
        // default setting.
        return new AffirmativeBased(decisionVoters);
    }

    /**
     * Exposed as its own named bean so the seguService method can select it by qualifier. The
     * endpoint address comes from the properties passed as a parameter, not from the class field.
     */
    @Bean(name = "seguServiceFactory")
    public JaxWsProxyFactoryBean seguServiceFactoryBean(
            AmzPdSegu2ProviderProperties segu2Properties) {
        JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
        factory.setServiceClass(SeguService.class);
        factory.setAddress(segu2Properties.getServiceUrl());
        return factory;
    }

    @Bean
    public SeguService seguService(@Qualifier("seguServiceFactory") JaxWsProxyFactoryBean factory) {
        // create() builds a proxy implementing SeguService that sends each call to the configured
        // address. This bean is what the autowired seguService field receives.
        return (SeguService) factory.create();
    }
}
