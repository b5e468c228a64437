/*
 * Secures the actuator endpoints under the configured base path with HTTP Basic authentication for
 * one in-memory user holding the MONITOR role, in web applications only. The health endpoint is
 * excluded from Spring Security entirely through WebSecurity. Every other path under the base path
 * needs the role, and the 403 and 401 answers are written as JSON under the realm Monitoring.
 */
package br.com.gallatix.sbs.commons.configuration.resourcesecurity.monitoring;

import static br.com.gallatix.sbs.commons.definitions.FrameworkDefinitions.SEC_CONF_ORDER_MONITORING_ENDPOINT;

import br.com.gallatix.sbs.commons.configuration.resourcesecurity.ResourceServerAccessDeniedHandler;
import br.com.gallatix.sbs.commons.configuration.resourcesecurity.ResourceServerBasicAuthenticationEntryPoint;
import br.com.gallatix.sbs.commons.properties.AmzMonitoringEndpointProperties;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.autoconfigure.endpoint.web.WebEndpointProperties;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.crypto.password.PasswordEncoder;

@Configuration
@ConditionalOnWebApplication
@Order(Ordered.HIGHEST_PRECEDENCE + SEC_CONF_ORDER_MONITORING_ENDPOINT)
public class MonitoringEndpointSecurityConfig extends WebSecurityConfigurerAdapter { 

	@Autowired
  	private PasswordEncoder encoder;
	@Autowired
	private AmzMonitoringEndpointProperties endpointProperties;
	@Autowired
	private ObjectMapper mapper;
	@Autowired
	private WebEndpointProperties actuatorProperties;
    
	@Override
	public void configure(WebSecurity web) throws Exception {
		// This is an ant pattern without wildcards. With base path /actuator, only
		// /actuator/health itself skips all filters, while /actuator/health/db is still matched by
		// the chain below.
		web.ignoring().antMatchers(actuatorProperties.getBasePath() + "/health");
	}
	
    @Override
    protected void configure(HttpSecurity http) throws Exception {
        // Unlike the API chain, CSRF protection stays on, and the session id changes after login
        // while migrateSession keeps the session attributes. State-changing actuator calls from a
        // browser therefore need a CSRF token.
        http.csrf().and()
        .sessionManagement()
        .sessionFixation().migrateSession()
        .and()
        .headers().contentTypeOptions().and().xssProtection().and().cacheControl()
        .and().httpStrictTransportSecurity().and().frameOptions().sameOrigin().and()
        .antMatcher(actuatorProperties.getBasePath()+"/**").authorizeRequests().anyRequest().hasRole("MONITOR")
        .and().exceptionHandling().accessDeniedHandler(new ResourceServerAccessDeniedHandler("Monitoring", mapper.writer())).and().anonymous().disable()
        .formLogin().disable().logout().disable()
        .httpBasic().authenticationEntryPoint(new ResourceServerBasicAuthenticationEntryPoint("Monitoring", mapper.writer()));
    }
    
    @Override
	protected void configure(AuthenticationManagerBuilder auth) throws Exception {
		// The user name and password come from the monitoring properties. The password is encoded
		// at startup with the injected encoder, and roles("MONITOR") grants ROLE_MONITOR, which
		// matches hasRole above.
		auth.inMemoryAuthentication().passwordEncoder(encoder)
		.withUser(endpointProperties.getUsername())
		.password(encoder.encode(endpointProperties.getPassword()))
		.roles("MONITOR");
	}

}
