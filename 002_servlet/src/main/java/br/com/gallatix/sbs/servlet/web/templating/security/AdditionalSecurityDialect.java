/*
 * Registers four Thymeleaf processors under the "sec" prefix with dialect precedence 700:
 * role-based element removal, CSRF hidden inputs in forms, logged-user values, and a
 * security-on/off switch. The flag given at construction only reaches the switch processor.
 */
package br.com.gallatix.sbs.servlet.web.templating.security;

import java.util.LinkedHashSet;
import java.util.Set;

import org.thymeleaf.dialect.AbstractProcessorDialect;
import org.thymeleaf.processor.IProcessor;

public class AdditionalSecurityDialect extends AbstractProcessorDialect {

	private boolean isSecurityActive;

	public AdditionalSecurityDialect(boolean isSecurityActive) {
		super("AdditionalSecurity", "sec", 700);
		this.isSecurityActive = isSecurityActive;
	}
	
	@Override
	public Set<IProcessor> getProcessors(String dialectPrefix) {
		final Set<IProcessor> processors = new LinkedHashSet<IProcessor>();
		processors.add(new AuthorizationProcessor());
		processors.add(new CsrfFormProcessor());
		processors.add(new LoggedUserNameProcessor());
		// The processors set their own "sec" prefix, so the dialectPrefix argument does not change
		// which attributes they match.
		processors.add(new SecurityCheckerProcessor(isSecurityActive));
		return processors;
	}
	
}
