/*
 * Handles layout:optional attributes by removing each element whose value is not in the template's
 * usedFragments set. Kept elements keep the attribute, because removeAttribute is false.
 */
package br.com.gallatix.sbs.servlet.web.templating.layout;

import java.util.HashSet;

import org.thymeleaf.context.ITemplateContext;
import org.thymeleaf.engine.AttributeName;
import org.thymeleaf.model.IProcessableElementTag;
import org.thymeleaf.processor.element.AbstractAttributeTagProcessor;
import org.thymeleaf.processor.element.IElementTagStructureHandler;
import org.thymeleaf.templatemode.TemplateMode;

public class FragmentCleanerProcessor extends AbstractAttributeTagProcessor {

    protected FragmentCleanerProcessor() {
        super(TemplateMode.HTML, "layout", null, false, "optional", true, 1, false);
    }

    @Override
    protected void doProcess(ITemplateContext context, IProcessableElementTag tag, AttributeName attributeName, String attributeValue, IElementTagStructureHandler structureHandler) {
        // Relies on the set created at template start by FragmentTemplateBoundariesProcessor and
        // filled by OptionalFragmentLookoutProcessor. Example: with {"menu"},
        // layout:optional="menu" is kept and layout:optional="footer" is removed.
        HashSet<String> usedFragments = (HashSet<String>) context.getVariable("usedFragments");
        if(!usedFragments.contains(attributeValue)) {
            structureHandler.removeElement();
        }
    }
}
