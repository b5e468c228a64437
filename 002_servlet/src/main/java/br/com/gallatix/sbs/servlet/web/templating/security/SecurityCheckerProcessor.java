/*
 * Keeps or removes an element depending on whether its sec:isActive value matches the
 * security-active flag given by the dialect. On a match only the attribute is removed; otherwise
 * the whole element goes.
 */
package br.com.gallatix.sbs.servlet.web.templating.security;

import org.thymeleaf.context.ITemplateContext;
import org.thymeleaf.engine.AttributeName;
import org.thymeleaf.model.IProcessableElementTag;
import org.thymeleaf.processor.element.AbstractAttributeTagProcessor;
import org.thymeleaf.processor.element.IElementTagStructureHandler;
import org.thymeleaf.templatemode.TemplateMode;

public class SecurityCheckerProcessor extends AbstractAttributeTagProcessor {
	
	public static final int ATTR_PRECEDENCE = 300;
	
	private boolean isSecurityActive;
	
	protected SecurityCheckerProcessor(boolean isSecurityActive) {
		super(TemplateMode.HTML, "sec", null, false, "isActive", true, 0, true);
		this.isSecurityActive = isSecurityActive;
	}

	@Override
	protected void doProcess(final ITemplateContext context, final IProcessableElementTag tag,
			final AttributeName attributeName, final String attributeValue,
			final IElementTagStructureHandler structureHandler) {

		final boolean visible = isVisible(context, tag, attributeName, attributeValue);
		
		if (!visible) {
			structureHandler.removeElement();
		} else {
			structureHandler.removeAttribute(attributeName);
		}
	}
	
	protected boolean isVisible(final ITemplateContext context, final IProcessableElementTag tag, final AttributeName attributeName, final String attributeValue) {	
		// Boolean.parseBoolean accepts "true" in any case and treats everything else as false.
		// With security off, sec:isActive="false" or sec:isActive="no" keeps the element, and
		// "TRUE" removes it.
		return isSecurityActive == Boolean.parseBoolean(attributeValue);
	}
}
