/*
 * Intercepts each public method annotated with SecuredMethod. It asks the AccessDecisionManager to
 * decide on the current authentication and the annotation's values, and runs the method only if
 * decide returns without throwing.
 */
package br.com.gallatix.sbs.servlet.components.security.interceptor;

import br.com.lornelio.base.exceptions.infrastructure.ConfigurationException;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.AccessDecisionManager;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class SecuredMethodAspect {

	/**
	 * Because injection is optional, the context starts without a manager, and each annotated call
	 * then fails with ConfigurationException.
	 */
	@Autowired(required = false)
	private AccessDecisionManager adm;

	@Pointcut("execution(public * *(..))")
	public void anyPublicMethod() {
	}

	@Around("@annotation(secureMethod) && anyPublicMethod()")
	public Object validateCredentials(ProceedingJoinPoint pjp, SecuredMethod secureMethod) throws Throwable {

		String[] values = secureMethod.value();
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();

		if (adm == null) {
			throw new ConfigurationException("No AccessDecisionManager found.");
		}

		// The annotation values are passed as the secured object, not as config attributes, which
		// are passed as null.
		adm.decide(auth, values, null);

		return pjp.proceed();

	}

}
