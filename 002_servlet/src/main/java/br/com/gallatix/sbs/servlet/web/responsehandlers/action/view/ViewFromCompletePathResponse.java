package br.com.gallatix.sbs.servlet.web.responsehandlers.action.view;

import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;

import com.fasterxml.jackson.databind.ObjectWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.MethodParameter;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Apresenta a página correspondente à URL informada, que deve ser absoluta
 * (NÃO precisa iniciar com o caractere de barra para indicar diretório "raiz")
 * <br/>
 * A view deve ser precedida de "http://server:port" normalmente, visto que ao retornar este controller, o framework
 * acaba montando uma url localhost redirect (ele sempre considera a url contextualizada, ou seja, a url raiz é o próprio app corrente)
 */
public class ViewFromCompletePathResponse extends BasicPageViewResponse {

    /* Obs: existe algumas substituições de urls que são feitas no javascript, aqui não é necessário pois ***
    *** o próprio framework, através do pattern mapping que existe nas configurações já identifica esta situação */
    public ViewFromCompletePathResponse(ControllerResponse result, ObjectWriter writer, String url) {
        super(result, writer, url);
    }

    @Override
    protected boolean resolveAction(HttpServletRequest request, HttpServletResponse response, MethodParameter returnType, ModelAndViewContainer mavContainer) {
        // The URL goes to discoverUrl unchanged, with no controller path prefix as ViewResponse
        // adds. A "redirect:" prefix is honoured, and a URL without text sets no view.
        return discoverUrl(request, response, returnType, mavContainer, getUrl());
    }
}
