/*
 * Appends a hidden CSRF input to every HTML form element, taking the parameter name and token from
 * the "_csrf" context variable. It leaves forms alone when their action or th:action contains
 * "logout", and when no token is in the context.
 */
package br.com.gallatix.sbs.servlet.web.templating.security;

import java.util.HashMap;
import java.util.Map;

import org.springframework.security.web.csrf.CsrfToken;
import org.thymeleaf.context.ITemplateContext;
import org.thymeleaf.model.IModel;
import org.thymeleaf.model.IModelFactory;
import org.thymeleaf.model.IProcessableElementTag;
import org.thymeleaf.model.IStandaloneElementTag;
import org.thymeleaf.processor.element.AbstractElementTagProcessor;
import org.thymeleaf.processor.element.IElementTagStructureHandler;
import org.thymeleaf.templatemode.TemplateMode;

public class CsrfFormProcessor extends AbstractElementTagProcessor {
	
	public CsrfFormProcessor() {
		// The constructor arguments mean: element "form" with no prefix, no attribute filter,
		// precedence 5.
		super(TemplateMode.HTML, null, "form", false, null, false, 5);
	}
	
	@Override
	protected void doProcess(final ITemplateContext context, final IProcessableElementTag tag,
			final IElementTagStructureHandler structureHandler) {		
		
		// The match is a case-sensitive substring test, so an action such as "/user/logout-all" is
		// skipped as well.
		if (tag.getAttributeValue("th:action") != null && tag.getAttributeValue("th:action").contains("logout")) {
			return;
		}
		if (tag.getAttributeValue("action") != null && tag.getAttributeValue("action").contains("logout")) {
			return;
		}
		final CsrfToken csrf = (CsrfToken) context.getVariable("_csrf");
		if (csrf != null) {
			final Map<String, String> attributes = new HashMap<String, String>();
			attributes.put("type", "hidden");
			attributes.put("name", csrf.getParameterName());
			attributes.put("value", csrf.getToken());			
			final IModelFactory modelFactory = context.getModelFactory();
			// Builds a minimized standalone tag, so it renders as <input type="hidden" name="…"
			// value="…"/>.
			final IStandaloneElementTag csrfTag = context.getModelFactory().createStandaloneElementTag("input", attributes, null, false, true);
			final IModel hiddenInputsModel = modelFactory.createModel();
			hiddenInputsModel.add(csrfTag);			
			// Inserting after the opening tag makes the input the form's first child. The false
			// flag keeps Thymeleaf from processing the inserted model again.
			structureHandler.insertImmediatelyAfter(hiddenInputsModel, false );	    
		}
	}
}
