/*
 * Shared helper for response handlers that write an object straight to the servlet response as
 * UTF-8 JSON.
 */
package br.com.gallatix.sbs.servlet.web.responsehandlers;

import br.com.lornelio.base.exceptions.infrastructure.servlet.ReturnHandlerException;

import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.springframework.http.MediaType;
import org.springframework.http.server.ServletServerHttpResponse;

public interface ActionResponse {
	
	/**
	 * The JSON content type with UTF-8 charset is set before the writer sends any bytes, since
	 * headers cannot change once the response is committed. Write failures are rethrown as the
	 * unchecked ReturnHandlerException, which carries the object's simple class name and the
	 * original IOException.
	 */
	static void serializeDataIntoJsonResponse(HttpServletResponse response, ObjectWriter writter, Object objToSerializeIntoJsonFormat) {
		try (ServletServerHttpResponse outputMessage = new ServletServerHttpResponse(response);){
			response.setContentType(MediaType.APPLICATION_JSON_VALUE + ";charset=" + StandardCharsets.UTF_8.name());
			writter.writeValue(outputMessage.getBody(), objToSerializeIntoJsonFormat);
		}  catch (IOException ioException) {
			throw new ReturnHandlerException(String.format("Could not serialize object of %s class", objToSerializeIntoJsonFormat.getClass().getSimpleName())
					, ioException);
		}
	}
}
