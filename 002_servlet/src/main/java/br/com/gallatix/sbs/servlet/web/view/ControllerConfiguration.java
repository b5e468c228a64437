package br.com.gallatix.sbs.servlet.web.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Esta annotation instrui o {@link MvcRequestToViewNameTranslator} para resolver
 * os nomes do template usando este valor como base.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ControllerConfiguration {

	/**
	 * Indica a localização (pasta raiz) dos templates deste controller.
	 *
	 * @return localização dos templates
	 */
	String location();
}
