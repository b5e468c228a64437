/*
 * Base for controllers that passes one-shot messages between requests through the HTTP session
 * under the flashMessages key. putFlashMessage stores a message, and a later
 * setFlashMessageResponse moves all stored messages onto the response and empties the store.
 */
package br.com.gallatix.sipaeweb.controller;

import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;

public class BasaAbstractController {

	@Autowired
	ControllerResponse response;

	@Autowired
	HttpSession session;
	
	@SuppressWarnings("unchecked")
	public void setFlashMessageResponse(){
		Map<String, String> flashMessages = (Map<String, String>) session.getAttribute("flashMessages");

		if(flashMessages != null){

			for(Map.Entry<String, String> entry : flashMessages.entrySet()) {
				// Only "warn" and "success" keep their style; any other key is shown as info.
				switch(entry.getKey()){
					case "warn":
						this.response.warn(entry.getValue());
						break;
					case "success":
						this.response.success(entry.getValue());
						break;
					default:
						this.response.info(entry.getValue());
				}
			}
		}

		// The map is replaced even when none existed, so each stored message is shown only once.
		flashMessages = new HashMap<String, String>();
		session.setAttribute("flashMessages", flashMessages);
	}
	
	@SuppressWarnings("unchecked")
	public void putFlashMessage(String type, String msg){
		Map<String, String> flashMessages = (Map<String, String>) session.getAttribute("flashMessages");
		if (flashMessages == null){
			flashMessages = new HashMap<String, String>();
		}
		// Messages are keyed by type, so a second message of the same type overwrites the first
		// before it is shown.
		flashMessages.put(type, msg);
		session.setAttribute("flashMessages", flashMessages);
	}
	
}
