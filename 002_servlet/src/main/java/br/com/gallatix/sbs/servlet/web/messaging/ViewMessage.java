/*
 * A GenericResponseMessage of type MESSAGE whose status is always 200, carrying text and a
 * contextual type for the view.
 */
package br.com.gallatix.sbs.servlet.web.messaging;

import br.com.gallatix.sbs.servlet.web.messaging.basic.ContextualType;
import br.com.gallatix.sbs.servlet.web.messaging.basic.GenericResponseMessage;
import br.com.gallatix.sbs.servlet.web.messaging.basic.MessageType;

import org.springframework.http.HttpStatus;

/**
 * Mensagem apresentada na view (sucesso, informação, alerta ou perigo)
 */
public class ViewMessage extends GenericResponseMessage {

	private static final long serialVersionUID = -1585364201788541553L;

	public ViewMessage(String text, ContextualType type) {
		// The status is fixed; only the text and the contextual type vary.
		super(HttpStatus.OK.value(), text, MessageType.MESSAGE, type);
	}
}
