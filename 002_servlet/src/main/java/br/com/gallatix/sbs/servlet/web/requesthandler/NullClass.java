/*
 * Uninstantiable marker meaning no element type, used as JsonListType's default.
 */
package br.com.gallatix.sbs.servlet.web.requesthandler;

public final class NullClass {

	private NullClass() {
	}
}
