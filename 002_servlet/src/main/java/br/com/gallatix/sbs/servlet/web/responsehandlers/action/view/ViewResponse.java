package br.com.gallatix.sbs.servlet.web.responsehandlers.action.view;

import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;
import br.com.gallatix.sbs.servlet.web.view.MvcRequestToViewNameTranslator;

import com.fasterxml.jackson.databind.ObjectWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.MethodParameter;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Apresenta a página correspondente à URL informada.
 * <br/>
 * Conforme padrão de outros projetos do Banco, o nome da view é definido
 * imediatamente após a pasta "view", normalmente no seguinte padrão: packageName/nomeDaFuncionalidade
 * (ser for a funcionalidade de alguma página específica por dentro desta funcionalidade, indica-se o nome do
 * sub-diretório da página após a barra):  controller / subArea / template
 * <p>
 * Importante:
 * <ul>
 * <li>NÃO deve ser informado o caractere "/" no início da url</li>
 * <li>Extensão '.xhtml' não é informado</li>
 * </ul>
 * </p>
 * <p>
 * EXEMPLOS:
 * <li>a tela /webapp/view/transacoes/docDigitaveis.xhtml da FUNCIONALIDADE Transações é localizada através da url "docDigitaveis"</li>
 * </p>
 */
public class ViewResponse extends BasicPageViewResponse {

    public ViewResponse(ControllerResponse result, ObjectWriter writer, String url) {
        super(result, writer, url);
    }

    @Override
    protected boolean resolveAction(HttpServletRequest request, HttpServletResponse response, MethodParameter returnType, ModelAndViewContainer mavContainer) {
        // The view name is the controller's resource path, then "/", then the URL. With a path of
        // "transacoes" and URL "docDigitaveis", it gives "transacoes/docDigitaveis". A leading "/"
        // in the URL would produce a double slash.
        String resultingUrl = MvcRequestToViewNameTranslator.defineResourcePathFromControllerInfo(returnType.getMethod()) + "/" + getUrl();
        // The composed name always contains text, so a view is set even when the URL is empty.
        return discoverUrl(request, response, returnType, mavContainer, resultingUrl);
    }
}
