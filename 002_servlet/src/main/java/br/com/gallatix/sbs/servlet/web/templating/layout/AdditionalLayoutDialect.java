/*
 * Registers a Thymeleaf dialect whose three processors work together to drop optional layout
 * fragments that the decorating template does not supply. The LinkedHashSet keeps the processors
 * in insertion order.
 */
package br.com.gallatix.sbs.servlet.web.templating.layout;

import java.util.LinkedHashSet;
import java.util.Set;

import org.thymeleaf.dialect.AbstractProcessorDialect;
import org.thymeleaf.processor.IProcessor;

public class AdditionalLayoutDialect extends AbstractProcessorDialect{

    public AdditionalLayoutDialect() {
        super("AdditionalLayoutDialect", "th", 0);
    }

    @Override
    public Set<IProcessor> getProcessors(String dialectPrefix) {

        final Set<IProcessor> processors = new LinkedHashSet<IProcessor>();

        processors.add(new OptionalFragmentLookoutProcessor());
        processors.add(new FragmentTemplateBoundariesProcessor());
        processors.add(new FragmentCleanerProcessor());

        return processors;
    }
}
