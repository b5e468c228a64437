/*
 * Template for actions on a controller's returned ControllerResponse, which is set once in the
 * constructor and exposed to subclasses. Subclasses implement resolveAction, and callers use the
 * final executeAction, which only delegates to it.
 */
package br.com.gallatix.sbs.servlet.web.responsehandlers;

import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.MethodParameter;
import org.springframework.web.method.support.ModelAndViewContainer;

public abstract class BasicActionResponse implements ActionResponse {
	private ControllerResponse controllerResponse;
	
	public BasicActionResponse(ControllerResponse result) {
		this.controllerResponse = result;
	}
	
	/**
	 * executeAction returns this boolean unchanged, so its meaning is set by the subclass and its
	 * caller.
	 */
	protected abstract boolean resolveAction(HttpServletRequest request, HttpServletResponse response, MethodParameter returnType,
			ModelAndViewContainer mavContainer);
	
	protected final boolean executeAction(HttpServletRequest request, HttpServletResponse response, MethodParameter returnType,
			ModelAndViewContainer mavContainer) {
		return resolveAction(request, response, returnType, mavContainer);
	}

	protected ControllerResponse getControllerResponse() {
		return controllerResponse;
	}
}
