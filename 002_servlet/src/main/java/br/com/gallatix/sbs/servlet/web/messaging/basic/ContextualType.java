/*
 * Four severity levels that a response message carries as its contextual type.
 */
package br.com.gallatix.sbs.servlet.web.messaging.basic;

public enum ContextualType {
	SUCCESS, INFO, WARN, DANGER
}
