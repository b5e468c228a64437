/*
 * Spring MVC return value handler for controller methods declared to return an ActionResponse. It
 * hands the servlet request and response to the returned object and lets that object decide
 * whether the request is complete.
 */
package br.com.gallatix.sbs.servlet.web.responsehandlers;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.MethodParameter;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Executa a ação ({@link ActionResponse}) retornada pelos métodos dos controllers
 */
public class ActionResponseReturnValueHandler implements HandlerMethodReturnValueHandler {

	@Override
	public boolean supportsReturnType(MethodParameter returnType) {
		// Matches on the declared return type, not the runtime value.
		return ActionResponse.class.isAssignableFrom(returnType.getParameterType());
	}

	@Override
	public void handleReturnValue(Object returnValue, MethodParameter returnType, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest) {
		// A null return leaves requestHandled false, so normal view resolution continues.
		if (returnValue == null) {
			return;
		}
		HttpServletRequest request = webRequest.getNativeRequest(HttpServletRequest.class);
		HttpServletResponse response = webRequest.getNativeResponse(HttpServletResponse.class);
		// The boolean from executeAction becomes requestHandled; true tells Spring not to render a
		// view.
		mavContainer.setRequestHandled(((BasicActionResponse) returnValue).executeAction(request, response, returnType, mavContainer));
	}
}
