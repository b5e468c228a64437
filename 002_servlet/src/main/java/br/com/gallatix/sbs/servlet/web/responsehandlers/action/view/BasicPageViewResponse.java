package br.com.gallatix.sbs.servlet.web.responsehandlers.action.view;

import br.com.lornelio.base.exceptions.infrastructure.servlet.ReturnHandlerException;
import br.com.lornelio.base.utils.WordUtils;
import br.com.gallatix.sbs.servlet.web.responsehandlers.ActionResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.BasicActionResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.AjaxRedirectProtocol;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ResponseProtocol;
import br.com.gallatix.sbs.servlet.web.view.MvcRequestToViewNameTranslator;

import com.fasterxml.jackson.databind.ObjectWriter;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.core.MethodParameter;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Classe base para respostas que possuam url de apresentação da página
 */
public abstract class BasicPageViewResponse extends BasicActionResponse {

    /**
     * Session key for the StateTransitionCache kept between an AJAX call and the follow-up
     * request. Whether it is present decides which branch discoverUrl takes.
     */
    private static final String CONFIG_CACHE_KEY = "___configCacheKey";
    private String url;
    private ObjectWriter writer;

    public BasicPageViewResponse(ControllerResponse result, ObjectWriter writer, String url) {
        super(result);
        this.writer = writer;
        this.url = url;
    }

    /**
     * Efetua a configuração para o mapeamento correto do nome da view a ser recuperada pelo Resolver
     * @param newUrl - url
     * @param mavContainer - model and view container
     * */
    private boolean configureUrlMode(String newUrl, ModelAndViewContainer mavContainer) {
        /* Não define a view se newUrl não for passada. Este é o caso em que o cliente já
        está renderizando a página do front end no client side e somente chama endpoints REST.
        É possível, por exemplo, situações do Angular, em que um erro acontece e não precisamos renderizar nada */
        if (WordUtils.containsText(newUrl)) {
            // Only set when the URL has text; otherwise the container is left without a view.
            mavContainer.setViewName(newUrl);
            // A "redirect:" prefix switches the container to the redirect model.
            mavContainer.setRedirectModelScenario(newUrl.startsWith("redirect:"));
        }
        // Always false: the page is produced through view resolution.
        return false;
    }

    /**
     * Resolve o url para o redirecionamento quando necessário
     * @param request - requisição http
     * @param response - a resposta gerada
     * @param returnType - o tipo de retorno do endpoint
     * @param mavContainer - container da view gerada
     * @param resultingUrl - url
     */
    protected boolean discoverUrl(HttpServletRequest request, HttpServletResponse response,
                                  MethodParameter returnType, ModelAndViewContainer mavContainer, String resultingUrl) {
        // Passing false means no session is created here; with a null session neither cached
        // branch can apply.
        HttpSession session = request.getSession(false);

        // First AJAX call, with no pending redirect and no originalSpecRequestCall: cache the
        // state and answer with JSON. A later request that finds the cache consumes it. Anything
        // else is a plain view.
        if (getControllerResponse().isAjaxRequest() && !isRedirectOccurring(session)
                && request.getParameter("originalSpecRequestCall") == null) { // Se originalSpecRequestCall está presente então
            // marcado para reprocessar response
            return prepareAjaxRedirect(request, response, returnType, resultingUrl);

        } else if (session != null && session.getAttribute(CONFIG_CACHE_KEY) != null) {
            return finishAjaxRedirect(mavContainer, resultingUrl, session);
        }
        return configureUrlMode(resultingUrl, mavContainer);
    }

    /**
     * Prepara o redirecionamento para o url se o redirecionamento não estiver presente, este
     * redirecionamento é preparado no client side e será executado por este cordo no lado server apenas.
     *
     * @param request - requisição http
     * @param response - a resposta gerada
     * @param returnType - o tipo de retorno do endpoint
     * @param resultingUrl - url de redirecionamento
     */
    private boolean prepareAjaxRedirect(HttpServletRequest request, HttpServletResponse response, MethodParameter returnType, String resultingUrl) {
        HttpSession session = request.getSession(false);

        // The cache needs a session, so a missing one is an error instead of creating a new
        // session.
        if (session == null) {
            throw new ReturnHandlerException("Nenhuma sessão válida para o usuário. Verifique se está logado corretamente ou se a sessão expirou");
        }

        ResponseProtocol responseProtocolObject = getControllerResponse().getResponseProtocol();
        String controllerName = MvcRequestToViewNameTranslator.retrieveControllerViewPathFromRequestMapping(returnType.getMethod());
        StateTransitionCache cache = new StateTransitionCache(responseProtocolObject, controllerName, resultingUrl);
        // The cache keeps everything the follow-up request needs to rebuild this response.
        session.setAttribute(CONFIG_CACHE_KEY, cache);

        // Preparando o AjaxRedirect protocol
        String sourceUrl = request.getServletPath();
        // Keys and values are both encoded, and every value of a multi-valued parameter repeats
        // its key: ids=[1,2] gives "ids=1&ids=2".
        String params = request.getParameterMap().entrySet().stream()
                .flatMap(e -> Arrays.stream(e.getValue()).map(v -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(v, StandardCharsets.UTF_8)))
                .collect(Collectors.joining("&"));
        AjaxRedirectProtocol ajaxRedirectProtocol = new AjaxRedirectProtocol(resultingUrl, sourceUrl, params);
        // The cache was built with this same object, so the protocol set here is what
        // isRedirectOccurring later finds in the session.
        responseProtocolObject.setAjaxRedirectProtocol(ajaxRedirectProtocol);

        // The JSON goes straight into the body, which is why this path returns true.
        ActionResponse.serializeDataIntoJsonResponse(response, writer, ajaxRedirectProtocol);
        return true;  // atualmente o code server (código cordova no client) está fazendo o redirecionamento
    }

    /**
     * Efetua o cache do redirecionamento para redirecionamento ao url principal da página.
     * Caso o url seja diferente da página principal o redirecionamento da página interna será criado
     * @param mavContainer - model and view container
     * @param resultingUrl - url de redirecionamento
     * @param session - sessão http corrente
     */
    private boolean finishAjaxRedirect(ModelAndViewContainer mavContainer, String resultingUrl, HttpSession session) {
        StateTransitionCache cache = (StateTransitionCache) session.getAttribute(CONFIG_CACHE_KEY);
        // Removed before use, so the cache serves only one follow-up request; later requests take
        // the plain path.
        session.removeAttribute(CONFIG_CACHE_KEY);
        // A different URL is rendered as a plain view without restoring the cached state.
        if (!cache.getDestinationUrl().equals(resultingUrl)) {
            return configureUrlMode(resultingUrl, mavContainer);
        } else {
            // Restores the first call's response and marks it non-AJAX so the full page is
            // produced this time.
            getControllerResponse().setResponseObject(cache.getResponseProtocol());
            getControllerResponse().setNonAjaxRequest(); // para que o response seja gerado nesta 2a. rodada
            getControllerResponse().viewdata("_controllerName", cache.getControllerName());
        }
        return configureUrlMode(resultingUrl, mavContainer);
    }

    /**
     * Verifica se o redirecionamento está ativo
     * @param session - HttpSession
     */
    private boolean isRedirectOccurring(HttpSession session) {
        if (session == null) {
            return false;
        }
        StateTransitionCache cache = (StateTransitionCache) session.getAttribute(CONFIG_CACHE_KEY);
        // A redirect counts as pending only when a cache exists and its protocol carries an
        // AjaxRedirectProtocol.
        return cache != null && cache.getResponseProtocol().getAjaxRedirectProtocol() != null;
    }

    /**
     * O url configurado para a view corrente
     */
    public String getUrl() {
        return url;
    }
}
