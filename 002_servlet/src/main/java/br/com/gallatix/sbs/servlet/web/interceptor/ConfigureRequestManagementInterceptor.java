/*
 * Spring MVC interceptor that prepares controller response handling. Before a handler method runs,
 * it stores the Method in a request attribute and asks ControllerResponse to check for an AJAX
 * request. After the handler runs, it adds the view message, the response protocol as JSON, the
 * project name and version, and the context path to the model. Both hooks use the same
 * ControllerResponse, so the protocol filled in while the handler runs is what postHandle
 * serializes.
 */
package br.com.gallatix.sbs.servlet.web.interceptor;

import br.com.gallatix.sbs.commons.properties.AmzProjectProperties;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * Prepara o pedido para o tratamento das respostas dos controllers: guarda o método chamado (usado pelo
 * {@link br.com.gallatix.sbs.servlet.web.view.MvcRequestToViewNameTranslator}), identifica pedidos AJAX e
 * disponibiliza para a view o protocolo de resposta e os dados do projeto.
 */
public class ConfigureRequestManagementInterceptor implements HandlerInterceptor {

	private ControllerResponse controllerResponse;
	private ObjectMapper mapper;
	private AmzProjectProperties projectProperties;
	private String contextPath;

	public ConfigureRequestManagementInterceptor(ControllerResponse controllerResponse, ObjectMapper mapper,
			AmzProjectProperties projectProperties, String contextPath) {
		this.controllerResponse = controllerResponse;
		this.mapper = mapper;
		this.projectProperties = projectProperties;
		this.contextPath = contextPath;
	}

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
		// Only HandlerMethod handlers have a Method; other handler types skip both steps.
		if (handler instanceof HandlerMethod) {
			request.setAttribute("REQ%_METHOD", ((HandlerMethod) handler).getMethod());
			controllerResponse.verifyAjaxRequest();
		}
		// Always true, so the request is never stopped here.
		return true;
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView)
			throws Exception {
		// There is nothing to add when there is no ModelAndView, or when the view name starts with
		// redirect: and no page is rendered from this model.
		if (modelAndView == null || (modelAndView.getViewName() != null && modelAndView.getViewName().startsWith("redirect:"))) {
			return;
		}
		modelAndView.addObject("viewmessage", controllerResponse.getResponseProtocol().getViewmessage());
		modelAndView.addObject("responseProtocol", mapper.writeValueAsString(controllerResponse.getResponseProtocol()));
		modelAndView.addObject("projectName", projectProperties.getDisplayName());
		modelAndView.addObject("projectVersion", projectProperties.getVersion());
		modelAndView.addObject("contextPath", contextPath);
	}
}
