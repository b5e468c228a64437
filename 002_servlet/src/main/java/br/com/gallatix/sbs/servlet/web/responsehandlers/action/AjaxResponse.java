/*
 * Writes the controller's response protocol object into the HTTP body as UTF-8 JSON through the
 * supplied Jackson writer, then returns true. Handlers that write the body themselves return true,
 * while the handlers that only set a view name return false.
 */
package br.com.gallatix.sbs.servlet.web.responsehandlers.action;

import br.com.gallatix.sbs.servlet.web.responsehandlers.ActionResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.BasicActionResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;

import com.fasterxml.jackson.databind.ObjectWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.MethodParameter;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Faz com que o objeto de resposta seja serializado em um retorno JSON
 */
public class AjaxResponse extends BasicActionResponse {

    /**
     * Jackson writer passed in by the creator; it decides how the protocol object is serialized.
     */
    private ObjectWriter writer;

    public AjaxResponse(ControllerResponse controllerResponse, ObjectWriter writer) {
        super(controllerResponse);
        this.writer = writer;
    }

    @Override
    protected boolean resolveAction(HttpServletRequest request, HttpServletResponse response, MethodParameter returnType, ModelAndViewContainer mavContainer) {
        response.setContentType("application/json;charset=UTF-8");
        ActionResponse.serializeDataIntoJsonResponse(response, writer, getControllerResponse().getResponseProtocol());
        return true;
    }
}
