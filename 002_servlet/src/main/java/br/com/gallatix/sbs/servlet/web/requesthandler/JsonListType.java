/*
 * Runtime parameter annotation that names the element class of a List argument.
 */
package br.com.gallatix.sbs.servlet.web.requesthandler;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JsonListType {
	
	// The NullClass default tells the resolver that no element type was given.
	Class<? extends Object> value() default NullClass.class;
}
