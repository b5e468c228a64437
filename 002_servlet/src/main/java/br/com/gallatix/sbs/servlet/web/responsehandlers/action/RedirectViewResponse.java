package br.com.gallatix.sbs.servlet.web.responsehandlers.action;

import br.com.gallatix.sbs.servlet.web.responsehandlers.BasicActionResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.MethodParameter;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.FlashMap;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * Diz ao handler que gera a view para a aplicação que
 * deve montar um redirect para a action web especificada ou para uma URL externa
 * (ele monta o redirect String e o insere como nome da view)
 */
public class RedirectViewResponse extends BasicActionResponse {

    private String actionUrl;
    private Map<String, String> parameters = new HashMap<>();

    /**
     * @param controllerResponse
     * @param actionUrl - o url referente à controller (sem o contextPath da aplicação).
     *              EXEMPLO: para redirecionar para o endpoint http://localhost:8090/inicio/tela , actionUrl
     *              deve ter  como o valor "/inicio/tela".
     */
    public RedirectViewResponse(ControllerResponse controllerResponse, String actionUrl) {
        super(controllerResponse);
        this.actionUrl = actionUrl;
    }

    @Override
    protected boolean resolveAction(HttpServletRequest request, HttpServletResponse response, MethodParameter returnType, ModelAndViewContainer mavContainer) {
        // The flash map carries data across the redirect. Controller viewdata is added after the
        // request parameters, so a viewdata entry replaces a request parameter of the same name.
        // The view message is added last under its fixed key.
        FlashMap flashMap = new FlashMap();
        flashMap.putAll(request.getParameterMap());
        flashMap.remove("_csrf"); // o parâmetro do formulário não pode esconder o token CSRF da próxima página
        flashMap.putAll(getControllerResponse().viewdata());
        flashMap.put("VW@MSG$DATA", getControllerResponse().getResponseProtocol().getViewmessage());
        RequestContextUtils.getFlashMapManager(request).saveOutputFlashMap(flashMap, request, response);
        // Only values are URL-encoded; keys are appended as given. For example, key "q" with value
        // "a b" gives "q=a+b". With no parameters the result is an empty string.
        String params = parameters.entrySet().stream().map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).collect(Collectors.joining("&"));
        // The "?" is added only when at least one parameter exists. For example, "/inicio/tela"
        // with q=a b becomes "redirect:/inicio/tela?q=a+b".
        mavContainer.setViewName("redirect:" + actionUrl + (params != null && !params.isEmpty() ? "?" + params : ""));
        // Returns false because the redirect is carried out through the view name, not by writing
        // the body here.
        return false;
    }

    /**
     * Adiciona o parâmetro de query string com a chave e o valor informados
     * @param key - chave
     * @param value - valor do parâmetro
     */
    public RedirectViewResponse addQueryStringParameter(String key, String value) {
        // A repeated key replaces the earlier value. Query order follows the HashMap, not
        // insertion order.
        this.parameters.put(key, value);
        return this;
    }
}
