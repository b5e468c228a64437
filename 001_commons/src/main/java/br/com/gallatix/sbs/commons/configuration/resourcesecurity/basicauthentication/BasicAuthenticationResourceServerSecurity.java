package br.com.gallatix.sbs.commons.configuration.resourcesecurity.basicauthentication;

import static br.com.gallatix.sbs.commons.definitions.FrameworkDefinitions.SEC_CONF_ORDER_RESOURCE_SERVER;

import br.com.gallatix.sbs.commons.configuration.condition.annotation.ConditionalOnPartialProperty;
import br.com.gallatix.sbs.commons.configuration.resourcesecurity.ResourceServerAccessDeniedHandler;
import br.com.gallatix.sbs.commons.configuration.resourcesecurity.ResourceServerBasicAuthenticationEntryPoint;
import br.com.gallatix.sbs.commons.properties.AmzResourceServerBasicAuthenticationProperties;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.crypto.password.PasswordEncoder;

@Configuration
@ConditionalOnPartialProperty(value = "amazonia-framework.resource-server.basic-authentication")
@Order(Ordered.HIGHEST_PRECEDENCE + SEC_CONF_ORDER_RESOURCE_SERVER)
public class BasicAuthenticationResourceServerSecurity extends WebSecurityConfigurerAdapter {

	@Autowired
	private AmzResourceServerBasicAuthenticationProperties authProperties;
	@Autowired
	private ObjectMapper mapper;
	@Autowired
	private PasswordEncoder encoder;
	
	@Override
	protected void configure(HttpSecurity http) throws Exception {
		// CSRF checks are skipped for the same pattern this chain matches, so API clients sending
		// Basic credentials need no token. Anonymous access is disabled, so a request without
		// credentials reaches the entry point and gets 401, while a user lacking the role gets
		// 403.
		http
		.csrf().ignoringAntMatchers("/api/v*/**").and()
		.antMatcher("/api/v*/**").authorizeRequests()
		.anyRequest().hasRole("REST_USER").and()
		.headers().contentTypeOptions().and().xssProtection()
		.and().cacheControl().and().httpStrictTransportSecurity()
		.and().frameOptions().sameOrigin().and().formLogin()
		.disable().anonymous().disable()
		.exceptionHandling().accessDeniedHandler(new ResourceServerAccessDeniedHandler("Resource Server", mapper.writer())).and().httpBasic().authenticationEntryPoint(new ResourceServerBasicAuthenticationEntryPoint("Resource Server", mapper.writer()));
	}
	
	@Override
	protected void configure(AuthenticationManagerBuilder auth) throws Exception {
		// hasRole("REST_USER") above and roles("REST_USER") here both add the ROLE_ prefix, so the
		// two names must stay equal. The password is encoded once at startup with the same encoder
		// that later verifies it.
		auth.inMemoryAuthentication().passwordEncoder(encoder)
		.withUser(authProperties.getUsername())
		.password(encoder.encode(authProperties.getPassword()))
		.roles("REST_USER");
	}
}
