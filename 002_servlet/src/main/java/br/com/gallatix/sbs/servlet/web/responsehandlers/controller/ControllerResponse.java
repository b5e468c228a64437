/*
 * Request-scoped Spring bean that controllers use to build a response. The inherited fluent
 * methods collect messages and data, and the factory methods here turn that state into a concrete
 * response object. The TARGET_CLASS proxy lets a singleton controller hold this bean and still
 * reach the instance for the current request. A single ObjectWriter, built from the injected
 * ObjectMapper, is shared with the responses that serialize output.
 */
package br.com.gallatix.sbs.servlet.web.responsehandlers.controller;

import br.com.gallatix.sbs.servlet.web.responsehandlers.action.AjaxResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.action.ContentResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.action.RedirectViewResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.action.file.ByteArrayDownloadResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.action.view.ViewFromCompletePathResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.action.view.ViewResponse;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;
import org.springframework.web.context.WebApplicationContext;

@Component
@Scope(value = WebApplicationContext.SCOPE_REQUEST, proxyMode = ScopedProxyMode.TARGET_CLASS)
public class ControllerResponse extends BasicControllerResponse<ControllerResponse> {
    /**
     * Built once per instance from the injected mapper. It goes to the view, complete-path view
     * and AJAX responses, while the content, download and redirect responses receive only this.
     */
    private ObjectWriter writer;

    @Autowired
    public ControllerResponse(HttpServletRequest request, ObjectMapper mapper){
        super(request);
        writer = mapper.writer();
    }

    public ContentResponse content(String serializationText){
        return new ContentResponse(this, serializationText);
    }

    public ByteArrayDownloadResponse downloadFileArray(byte[] fileArray, String mimeType, String filename, boolean doDownload){
        return new ByteArrayDownloadResponse(this, fileArray, mimeType, filename, doDownload);
    }

    public RedirectViewResponse redirectTo(String actionUrl){
        return new RedirectViewResponse(this, actionUrl);
    }

    public ViewResponse view(String urlToView){
        return new ViewResponse(this, writer, urlToView);
    }

    public ViewFromCompletePathResponse viewFromCompletePath(String completePathToUrl){
        return new ViewFromCompletePathResponse(this, writer, completePathToUrl);
    }

    public AjaxResponse sendNow(){
        return new AjaxResponse(this, writer);
    }

    @Override
    protected ControllerResponse getThis() {
        return this;
    }
}
