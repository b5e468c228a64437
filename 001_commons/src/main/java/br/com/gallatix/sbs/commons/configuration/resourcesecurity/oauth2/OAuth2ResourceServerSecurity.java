/*
 * Turns on method-level security with pre/post annotations and class-based proxies when the OAuth2
 * resource server property is present. It uses the same conditional key as
 * OAuth2ResourceServerConfig. It also swaps the default expression handler so method rules can use
 * OAuth2 expressions.
 */
package br.com.gallatix.sbs.commons.configuration.resourcesecurity.oauth2;

import br.com.gallatix.sbs.commons.configuration.condition.annotation.ConditionalOnPartialProperty;

import org.springframework.context.annotation.Configuration;
import org.springframework.security.access.expression.method.MethodSecurityExpressionHandler;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.method.configuration.GlobalMethodSecurityConfiguration;
import org.springframework.security.oauth2.provider.expression.OAuth2MethodSecurityExpressionHandler;

/**
 * Protege a execução de um método, fornecendo uma {@link OAuth2MethodSecurityExpressionHandler} personalizada, que
 * interpreta {@link org.springframework.security.access.prepost.PreAuthorize#value()} e outras expressões
 * {@code OAuth2}.
 */
@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true, proxyTargetClass = true)
@ConditionalOnPartialProperty("amazonia-framework.resource-server.oauth2-resource-server")
public class OAuth2ResourceServerSecurity extends GlobalMethodSecurityConfiguration {

    @Override
    protected MethodSecurityExpressionHandler createExpressionHandler() {
        return new OAuth2MethodSecurityExpressionHandler();
    }

}
