package br.com.gallatix.sbs.servlet.components.security.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

 /**
 * Provider for Security declaration into Components and Controllers
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface SecuredMethod {
	// Transaction names. Access is granted if any one of them matches, and each entry may hold a
	// comma-separated list.
	String[] value();
}
