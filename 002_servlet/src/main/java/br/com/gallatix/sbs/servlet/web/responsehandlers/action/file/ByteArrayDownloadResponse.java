/*
 * Sends an in-memory byte array to the client as a file. The length, MIME type and
 * Content-Disposition headers are set first, then the bytes are copied to the servlet output
 * stream and the method returns true. The doDownload flag chooses between asking the browser to
 * save the file and showing it inline.
 */
package br.com.gallatix.sbs.servlet.web.responsehandlers.action.file;

import br.com.lornelio.base.exceptions.infrastructure.servlet.ReturnHandlerException;
import br.com.gallatix.sbs.servlet.web.responsehandlers.BasicActionResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.core.MethodParameter;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Usado para permitir o download de byte arrays através de action de controllers
 */
public class ByteArrayDownloadResponse extends BasicActionResponse {

    private byte[] bytes;
    private String mimeType;
    private String name;
    private boolean doDownload;

    public ByteArrayDownloadResponse(ControllerResponse response, byte[] bytes, String mimeType, String name, boolean doDownload) {
        super(response);
        this.bytes = bytes;
        this.mimeType = mimeType;
        this.name = name;
        this.doDownload = doDownload;
    }

    @Override
    protected boolean resolveAction(HttpServletRequest request, HttpServletResponse response, MethodParameter returnType, ModelAndViewContainer mavContainer) {
        // Example: doDownload true with name report.pdf gives "attachment; filename=report.pdf",
        // and false gives "inline; filename=report.pdf". The name is inserted as is, without
        // quotes.
        String contentDisposition = String.format("%s; filename=%s", doDownload ? "attachment" : "inline", name);
        // The length is the exact array size; a null array fails here with a NullPointerException.
        response.setContentLength(bytes.length);
        // A null MIME type falls back to the generic binary type.
        response.setContentType(mimeType == null ? "application/octet-stream" : mimeType);
        response.setHeader("Content-Disposition", contentDisposition);

        try (ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes)) {
            OutputStream outputStream = response.getOutputStream();
            IOUtils.copy(inputStream, outputStream);
            outputStream.flush();
            outputStream.close();

        } catch (IOException e) {
            throw new ReturnHandlerException("Não foi possível disponibilizar o arquivo para download", e);
        }

        return true;
    }
}
