package br.com.gallatix.sbs.commons.configuration.resourcesecurity.oauth2;

import static br.com.gallatix.sbs.commons.definitions.FrameworkDefinitions.REST_API_URL_MATCHER;
import static br.com.gallatix.sbs.commons.definitions.FrameworkDefinitions.SEC_CONF_ORDER_RESOURCE_SERVER;

import br.com.gallatix.sbs.commons.configuration.condition.annotation.ConditionalOnPartialProperty;
import br.com.gallatix.sbs.commons.configuration.resourcesecurity.ResourceServerAccessDeniedHandler;
import br.com.gallatix.sbs.commons.configuration.resourcesecurity.ResourceServerBasicAuthenticationEntryPoint;
import br.com.gallatix.sbs.commons.properties.AmzResourceServerOAuth2Properties;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.Validator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.Ordered;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfiguration;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configurers.ResourceServerSecurityConfigurer;
import org.springframework.security.oauth2.provider.token.AccessTokenConverter;
import org.springframework.security.oauth2.provider.token.DefaultAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.RemoteTokenServices;
import org.springframework.security.oauth2.provider.token.ResourceServerTokenServices;

/**
 * Habilita o sistema como um servidor de recursos para validação de autenticação e autorização de requisições.
 */
@Configuration
@ConditionalOnPartialProperty("amazonia-framework.resource-server.oauth2-resource-server")
public class OAuth2ResourceServerConfig {

    /** Propriedades do Resource Server OAuth2 recuperadas do arquivo de configuração */
    @Autowired
    private AmzResourceServerOAuth2Properties oauth2Properties;

    /**
     * Cria uma instância padrão de implementação do conversor para transformar um instância do tipo
     * {@code OAuth2Authentication} em um token de acesso OAuth 2 com o propósito de ser serializado e enviado ao
     * cliente como resposta
     *
     * @return Instância padrão de implementação do conversor para transformar um instância do tipo {@code
     * OAuth2Authentication}
     * @see DefaultAccessTokenConverter
     */
    @Bean
    @ConditionalOnMissingBean
    public AccessTokenConverter accessTokenConverter() {
        return new DefaultAccessTokenConverter();
    }

    /**
     * Cria uma instância de implementação da interface que especifica uma chamada remota para validação de token,
     * através da interface utilizada com método de chamada remoto
     *
     * @param accessTokenConverter Objeto serviço que processa token de acesso extraído do cabeçalho de solicitação
     * @param validator Objeto de validação em tempo de execução de propriedades recuperados do arquivo de propriedades
     * @return Instância do objeto para serviço de acesso recurso
     * @see RemoteTokenServices
     */
    @Bean
    @Primary
    @ConditionalOnMissingBean
    public ResourceServerTokenServices tokenService(AccessTokenConverter accessTokenConverter, Validator validator) {
        // Valida propriedades do Resource Server OAuth2 recuperadas do arquivo de configuração
        Set<ConstraintViolation<AmzResourceServerOAuth2Properties>> violations = validator.validate(oauth2Properties);
        // Validation runs when the bean is created, so a missing or invalid resource-server
        // property fails application startup instead of the first authenticated request.
        if (!violations.isEmpty()) {
            throw new ConstraintViolationException(violations);
        }

        RemoteTokenServices tokenService = new RemoteTokenServices();
        // The configured value is a base address and the check path is appended to it, e.g.
        // "<base>" becomes "<base>/oauth/check_token"; a trailing slash in the property gives a
        // double slash.
        tokenService.setCheckTokenEndpointUrl(oauth2Properties.getTokenCheckUrl() + "/oauth/check_token");
        tokenService.setClientId(oauth2Properties.getClientId());
        // The password property is sent as the client secret when the token is checked remotely.
        tokenService.setClientSecret(oauth2Properties.getPassword());
        tokenService.setAccessTokenConverter(accessTokenConverter);

        return tokenService;
    }

    /**
     * Configura as requisições HTTP para todas as requisições REST do sistema
     *
     * @param tokenServices Objeto serviço que faz interface com o servidor de autorização para validar token e obtenção
     * de autenticação associadas a ele
     * @param mapper Objeto usado para serializar as respostas de erro
     * @return Configura requisição para validação de autenticação e autorização associadas a token de acesso
     */
    @Bean
    protected ResourceServerConfiguration identityResources(ResourceServerTokenServices tokenServices,
            ObjectMapper mapper) {
        // Instancia implementação do servidor de recursos
        ResourceServerConfiguration resource = new ResourceServerConfiguration() {
            @Override
            public void setConfigurers(List<ResourceServerConfigurer> configurers) {
                super.setConfigurers(configurers);
            }
        };
        // Configura requisições para todas as requisições REST do sistema
        resource.setConfigurers(Arrays.asList(new ResourceServerConfigurerAdapter() {

            // Setting a resource id means tokens whose resource ids do not include it are
            // rejected. Stateless means authentication comes only from the bearer token on each
            // request.
            public void configure(ResourceServerSecurityConfigurer resources) throws Exception {
                resources.tokenServices(tokenServices)
                        .resourceId(oauth2Properties.getResourceId())
                        .stateless(true);
            }

            /**
             * Configura requisição HTTP com os cabeçalhos de segurança padrão, mantém política de sessão de segurança
             * stateless e desabilita o login por formulário e o acesso anônimo
             *
             * @param http Define requisição HTTP mapear para exigir requisição de acordo com a configuração.
             */
            public void configure(HttpSecurity http) throws Exception {
                http.csrf().disable()
                        .sessionManagement()
                        .sessionCreationPolicy(SessionCreationPolicy.STATELESS)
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
                        .frameOptions()
                        .sameOrigin()
                        .and()
                        .requestMatchers()
                        .antMatchers(REST_API_URL_MATCHER)
                        .and()
                        .authorizeRequests()
                        .anyRequest().authenticated()
                        .and()
                        .formLogin().disable().anonymous().disable()
                        .exceptionHandling()
                        .accessDeniedHandler(new ResourceServerAccessDeniedHandler("Resource Server", mapper.writer()))
                        .and()
                        .httpBasic()
                        .authenticationEntryPoint(new ResourceServerBasicAuthenticationEntryPoint("Resource Server",
                                mapper.writer()));
            }
        }));

        // Ordered.HIGHEST_PRECEDENCE is Integer.MIN_VALUE, so this chain gets Integer.MIN_VALUE +
        // 5. A lower order is consulted first, so a chain on the same base with offset 4 matches
        // before this one and one with offset 10 matches after.
        resource.setOrder(Ordered.HIGHEST_PRECEDENCE + SEC_CONF_ORDER_RESOURCE_SERVER);

        return resource;
    }

}
