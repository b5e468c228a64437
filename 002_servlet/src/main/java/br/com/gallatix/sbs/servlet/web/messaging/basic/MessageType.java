/*
 * Kinds of response message: a plain message, a validation result or an exception.
 */
package br.com.gallatix.sbs.servlet.web.messaging.basic;

public enum MessageType {
	MESSAGE, VALIDATION, EXCEPTION
}
