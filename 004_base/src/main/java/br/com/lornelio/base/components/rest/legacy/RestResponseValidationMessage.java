/*
 * Holds an immutable pair of a code and a message text that can be serialized. Both are set once
 * in the constructor and only read through the getters, and neither is checked for null.
 */
package br.com.lornelio.base.components.rest.legacy;

import java.io.Serializable;

public class RestResponseValidationMessage implements Serializable {

	/**
	 * A fixed serial version id keeps serialized instances loadable across recompilations while
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = -5201476416011356472L;

	private final String code;

	private final String message;

	public RestResponseValidationMessage(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
