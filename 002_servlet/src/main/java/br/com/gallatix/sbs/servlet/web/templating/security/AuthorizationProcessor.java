/*
 * Handles the sec:transaction attribute on HTML elements. It asks the application's Spring
 * AccessDecisionManager whether the current Authentication may access the attribute's value. It
 * removes the whole element when denied and only the attribute when allowed. It runs at processor
 * precedence 0, ahead of sec:user (precedence 1), so a removed element's user values are never
 * resolved.
 */
package br.com.gallatix.sbs.servlet.web.templating.security;

import br.com.lornelio.base.exceptions.infrastructure.ConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.security.access.AccessDecisionManager;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.core.Authentication;
import org.thymeleaf.context.ITemplateContext;
import org.thymeleaf.engine.AttributeName;
import org.thymeleaf.extras.springsecurity5.auth.AuthUtils;
import org.thymeleaf.model.IProcessableElementTag;
import org.thymeleaf.processor.element.AbstractAttributeTagProcessor;
import org.thymeleaf.processor.element.IElementTagStructureHandler;
import org.thymeleaf.spring5.context.SpringContextUtils;
import org.thymeleaf.templatemode.TemplateMode;

public class AuthorizationProcessor extends AbstractAttributeTagProcessor {
	
	public static final int ATTR_PRECEDENCE = 300;
	private static final Logger AUTH_LOG = LoggerFactory.getLogger(AuthorizationProcessor.class);

	protected AuthorizationProcessor() {
		// The constructor arguments mean: attribute "transaction" with the "sec" prefix, any
		// element name, precedence 0, and removeAttribute set to true.
		super(TemplateMode.HTML, "sec", null, false, "transaction", true, 0, true);
	}

	@Override
	protected void doProcess(final ITemplateContext context, final IProcessableElementTag tag,
			final AttributeName attributeName, final String attributeValue,
			final IElementTagStructureHandler structureHandler) {

		final boolean visible = isVisible(context, tag, attributeName, attributeValue);

		if (!visible) {
			// Dropping the element also drops its body, so nested markup is never rendered for an
			// unauthorized user.
			structureHandler.removeElement();
		} else {
			structureHandler.removeAttribute(attributeName);
		}

	}

	protected boolean isVisible(final ITemplateContext context, final IProcessableElementTag tag, final AttributeName attributeName, final String attributeValue) {
		// A blank or missing value hides the element instead of granting access.
		if (attributeValue == null || "".equals(attributeValue.trim())) {
			return false;
		}
		
		ListableBeanFactory appContext = SpringContextUtils.getApplicationContext(context);
		// With no AccessDecisionManager bean defined, every non-blank sec:transaction is shown.
		// Without this check, getBean would throw.
		if (appContext.getBeanNamesForType(AccessDecisionManager.class).length == 0) {
			return true;
		}
		
		final AccessDecisionManager adm = SpringContextUtils.getApplicationContext(context).getBean(
				AccessDecisionManager.class);
		if (adm == null) {
			throw new ConfigurationException("No AccessDecisionManager found.");
		}

		context.getModelFactory().removeAttribute(tag, attributeName);

		final Authentication authentication = AuthUtils.getAuthenticationObject(context);
		try {
			// The attribute value itself is passed as the secured object, with null config
			// attributes. Only a thrown exception marks the user as denied.
			adm.decide(authentication, attributeValue, null);
			return true;
		} catch (AccessDeniedException | InsufficientAuthenticationException ex) {
			AUTH_LOG.trace("Não autorizado", ex);
			return false;
		}

	}
}
