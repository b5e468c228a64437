/*
 * Abstract serializable base for response messages, holding an HTTP status, text, a message type
 * and a contextual severity, all set together by the constructor.
 */
package br.com.gallatix.sbs.servlet.web.messaging.basic;

import java.io.Serializable;

public abstract class GenericResponseMessage implements Serializable {

	private static final long serialVersionUID = -6306032111236204262L;
	
	/**
	 * Status and message type have no setters, so they keep their constructed values; text and
	 * contextual type can be changed later.
	 */
	private int httpStatus;
	private String message;
	private MessageType messageType;
	private ContextualType contextualType;

	public GenericResponseMessage(int httpStatus, String message, MessageType messageType, ContextualType contextualType) {
		this.httpStatus = httpStatus;
		this.message = message;
		this.messageType = messageType;
		this.contextualType = contextualType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public ContextualType getContextualType() {
		return contextualType;
	}

	public void setContextualType(ContextualType contextualType) {
		this.contextualType = contextualType;
	}

	public int getHttpStatus() {
		return httpStatus;
	}
}
