/*
 * Sends a fixed string as a text/plain UTF-8 body, writing it directly to the servlet output
 * instead of selecting a view.
 */
package br.com.gallatix.sbs.servlet.web.responsehandlers.action;

import br.com.lornelio.base.exceptions.infrastructure.servlet.ReturnHandlerException;
import br.com.lornelio.base.security.SecUtils;
import br.com.gallatix.sbs.servlet.web.responsehandlers.BasicActionResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.MethodParameter;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Diz que o ControllerResponse possui um conteúdo que deve ser disponibilizado no HttpServletResponse
 * Este conteúdo já passa pela rotina de cleanup para segurança
 */
public class ContentResponse extends BasicActionResponse {

    private String text;

    public ContentResponse(ControllerResponse controllerResponse, String text) {
        super(controllerResponse);
        // The text goes through SecUtils.parseForXSS only once, here, so every call to
        // resolveAction writes the already filtered value.
        this.text = SecUtils.parseForXSS(text);
    }

    @Override
    protected boolean resolveAction(HttpServletRequest request, HttpServletResponse response, MethodParameter returnType, ModelAndViewContainer mavContainer) {
        // try-with-resources closes the Spring response wrapper after the write and flush.
        try (ServletServerHttpResponse outputMessage = new ServletServerHttpResponse(response)) {
            // The content type is set before the body is obtained, because headers can no longer
            // change once the response is committed.
            response.setContentType("text/plain;charset=UTF-8");
            outputMessage.getBody().write(text.getBytes("UTF-8"));
            outputMessage.flush();
        } catch (IOException e) {
            // I/O failures are rethrown as the unchecked ReturnHandlerException, keeping the
            // original cause.
            throw new ReturnHandlerException("Não foi possível gerar o conteúdo de saída para o ContentResponse", e);
        }
        return true;
    }
}
