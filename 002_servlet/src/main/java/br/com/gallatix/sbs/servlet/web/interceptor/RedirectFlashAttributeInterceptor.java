/*
 * Before a handler method runs, this copies the message stored under a fixed key in the input
 * flash map into the ControllerResponse protocol, so the page shown after a redirect can display
 * it.
 */
package br.com.gallatix.sbs.servlet.web.interceptor;

import br.com.gallatix.sbs.servlet.web.messaging.basic.GenericResponseMessage;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * Após um redirecionamento, devolve ao protocolo de resposta a mensagem que o
 * {@link br.com.gallatix.sbs.servlet.web.responsehandlers.action.RedirectViewResponse} guardou no flash map
 */
public class RedirectFlashAttributeInterceptor implements HandlerInterceptor {

	/**
	 * Must match the key under which the message was put in the flash map.
	 */
	private static final String VIEW_MESSAGE_KEY = "VW@MSG$DATA";

	private ControllerResponse controllerResponse;

	public RedirectFlashAttributeInterceptor(ControllerResponse controllerResponse) {
		this.controllerResponse = controllerResponse;
	}

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
		Map<String, ?> flashMap = RequestContextUtils.getInputFlashMap(request);
		// The input flash map is null when the request did not follow a redirect with flash
		// attributes; a missing key leaves the protocol as it is.
		if (handler instanceof HandlerMethod && flashMap != null && flashMap.get(VIEW_MESSAGE_KEY) != null) {
			controllerResponse.getResponseProtocol().setViewMessage((GenericResponseMessage) flashMap.get(VIEW_MESSAGE_KEY));
		}
		return true;
	}
}
