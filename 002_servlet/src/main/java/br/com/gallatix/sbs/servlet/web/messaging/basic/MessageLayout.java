/*
 * Eleven message layout positions, each mapped to a short camel-case string.
 */
package br.com.gallatix.sbs.servlet.web.messaging.basic;

public enum MessageLayout {
	LAYOUT_TOP("top"), LAYOUT_TOP_LEFT("topLeft"), LAYOUT_TOP_CENTER("topCenter"), LAYOUT_TOP_RIGHT("topRight"), LAYOUT_CENTER_LEFT("centerLeft"), LAYOUT_CENTER(
			"center"), LAYOUT_CENTER_RIGHT("centerRight"), LAYOUT_BOTTOM_LEFT("bottomLeft"), LAYOUT_BOTTOM_CENTER(
					"bottomCenter"), LAYOUT_BOTTOM_RIGHT("bottomRight"), LAYOUT_BOTTOM("bottom");

	private String value;

	MessageLayout(String value) {
		this.value = value;
	}

	/**
	 * Returns the stored string instead of the constant name, so LAYOUT_TOP_LEFT prints as
	 * topLeft.
	 */
	@Override
	public String toString() {
		return value;
	}
}
