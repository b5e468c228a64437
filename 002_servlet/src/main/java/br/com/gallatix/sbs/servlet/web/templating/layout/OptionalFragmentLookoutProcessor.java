/*
 * Runs on elements that carry layout:decorate and walks the whole element model, recording in
 * usedFragments every fragment name defined without layout:optional. FragmentCleanerProcessor
 * later uses that set to decide which optional elements to keep.
 */
package br.com.gallatix.sbs.servlet.web.templating.layout;

import java.util.HashSet;
import java.util.Set;

import org.thymeleaf.context.ITemplateContext;
import org.thymeleaf.engine.AttributeName;
import org.thymeleaf.model.AbstractModelVisitor;
import org.thymeleaf.model.IModel;
import org.thymeleaf.model.IOpenElementTag;
import org.thymeleaf.model.IStandaloneElementTag;
import org.thymeleaf.processor.element.AbstractAttributeModelProcessor;
import org.thymeleaf.processor.element.IElementModelStructureHandler;
import org.thymeleaf.templatemode.TemplateMode;

public class OptionalFragmentLookoutProcessor extends AbstractAttributeModelProcessor{

    private static final String FRAGMENT_KEY = "layout:fragment";

    private static final String OPTIONAL_KEY = "layout:optional";

    protected OptionalFragmentLookoutProcessor() {
        super(TemplateMode.HTML, "layout", null, false, "decorate", true, 0, false);
    }

    @Override
    protected void doProcess(ITemplateContext context, IModel model, AttributeName attributeName, String attributeValue, IElementModelStructureHandler structureHandler) {
        HashSet<String> usedFragments = (HashSet<String>) context.getVariable("usedFragments");
        // A model processor is used so the visitor sees the element and all its descendants as one
        // model.
        model.accept(new OptionalFragmentVisitor(usedFragments));
    }

    private class OptionalFragmentVisitor extends AbstractModelVisitor {

        private Set<String> usedFragments;

        public OptionalFragmentVisitor(Set<String> usedFragments) {
            this.usedFragments = usedFragments;
        }

        /**
         * Example: <div layout:fragment="menu"> adds "menu", but <div layout:fragment="menu"
         * layout:optional="x"> adds nothing. Open and standalone tags get the same check, and
         * other events are not inspected.
         */
        @Override
        public void visit(IOpenElementTag openElementTag) {
            if(openElementTag.getAttributeValue(FRAGMENT_KEY) != null  && openElementTag.getAttributeValue(OPTIONAL_KEY) == null) {
                usedFragments.add(openElementTag.getAttributeValue(FRAGMENT_KEY));
            }

        }

        @Override
        public void visit(IStandaloneElementTag standaloneElementTag) {
            if(standaloneElementTag.getAttributeValue(FRAGMENT_KEY) != null  && standaloneElementTag.getAttributeValue(OPTIONAL_KEY) == null) {
                usedFragments.add(standaloneElementTag.getAttributeValue(FRAGMENT_KEY));
            }
        }
    }
}
