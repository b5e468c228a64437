/*
 * Replaces the body of an element carrying sec:user with a value about the logged-in user, or
 * about the anonymous user when nobody is authenticated. Results are cached per attribute value in
 * the "userInfoMap" context variable, so repeated keys in one render resolve once. A few keys map
 * to fixed accessors, and any other key is read through a getter found by reflection on
 * DetailedUserInfo.
 */
package br.com.gallatix.sbs.servlet.web.templating.security;

import br.com.lornelio.base.security.auth.DetailedUserInfo;
import br.com.lornelio.base.utils.WordUtils;
import br.com.gallatix.sbs.servlet.components.security.providers.SecurityInfo;
import br.com.gallatix.sbs.servlet.components.security.userdetails.AdditionalUserDetails;
import br.com.gallatix.sbs.servlet.components.security.userdetails.CurrentAuthenticatedUser;

import com.google.common.base.Verify;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.function.Function;

import org.thymeleaf.context.ITemplateContext;
import org.thymeleaf.engine.AttributeName;
import org.thymeleaf.exceptions.TemplateProcessingException;
import org.thymeleaf.model.IProcessableElementTag;
import org.thymeleaf.processor.element.AbstractAttributeTagProcessor;
import org.thymeleaf.processor.element.IElementTagStructureHandler;
import org.thymeleaf.templatemode.TemplateMode;

public class LoggedUserNameProcessor extends AbstractAttributeTagProcessor {

	public static final int ATTR_PRECEDENCE = 301;

	protected LoggedUserNameProcessor() {
		// The last argument is removeAttribute=false, so doProcess removes the attribute itself
		// after setting the body.
		super(TemplateMode.HTML, "sec", null, false, "user", true, 1, false);
	}

	@Override
	protected void doProcess(ITemplateContext context, IProcessableElementTag tag, AttributeName attributeName, String attributeValue,
			IElementTagStructureHandler structureHandler) {

		// This requires a Map stored under "userInfoMap" in the context. computeIfAbsent stores
		// each computed value, so a second sec:user="userName" reuses the first lookup.
		String value = (String) ((Map) context.getVariable("userInfoMap")).computeIfAbsent(attributeValue, (Function<String, String>) this::searchValueByAttribute);
		// The false flag means the inserted text is not processed as template markup.
		structureHandler.setBody(value, false);
		structureHandler.removeAttribute(attributeName);
	}

	private String searchValueByAttribute(String attributeValue) {
		
		CurrentAuthenticatedUser user = getLoggedUser();

		switch (attributeValue) {
			case "userName" : return user.getDetailedUserInfo().getNome();
			// "userCode" and "login" both return the username, so both keys give the same output.
			case "userCode" : return user.getUsername();
			case "login" : return user.getUsername();
		}
		
		return getValueByReflection(attributeValue, user);
	}

	private String getValueByReflection(String attributeValue, CurrentAuthenticatedUser currentUser) {
		// Guava's Verify throws a VerifyException when the value has no text, before any
		// reflection is tried.
		Verify.verify(WordUtils.containsText(attributeValue), "O valor do atributo sec:login deve ser fornecido");

		DetailedUserInfo user = currentUser.getDetailedUserInfo();

		try {
			// The method name is "get" followed by WordUtils.capitalizeFirstLetter of the key. It
			// must be a public no-argument method on the runtime class, and a null result renders
			// as "".
			Object value = user.getClass().getMethod("get" + WordUtils.capitalizeFirstLetter(attributeValue)).invoke(user);
			return value != null ? value.toString() : "";
		} catch (NoSuchMethodException | SecurityException e) {
			throw new TemplateProcessingException("Não foi possível encontrar um método getter para o atributo " + attributeValue, e);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			throw new TemplateProcessingException("Não foi possível realizar a chamada para o método getter do atributo " + attributeValue, e);
		}
	}

	private CurrentAuthenticatedUser getLoggedUser() {
		// When no system principal is present, the anonymous user is used instead. Either result
		// must be a CurrentAuthenticatedUser or the cast fails.
		return (CurrentAuthenticatedUser) SecurityInfo.getSystemPrincipal().orElse(AdditionalUserDetails.getAnonymousUser());
	}

}
