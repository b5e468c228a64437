/*
 * Unchecked exception that holds a user-facing message plus an optional developer message. When
 * the developer message is non-empty, each printStackTrace variant prints a wrapper exception
 * whose message is the developer text and whose cause is this exception, so printed output shows
 * both texts. Otherwise, printing falls back to the normal behaviour. getDeveloperMessage returns
 * the developer text or, when there is none, the ordinary message.
 */
package br.com.lornelio.base.exceptions.displayable;

import java.io.PrintStream;
import java.io.PrintWriter;

public class WorkflowException extends ClientDisplayableException {

	private static final long serialVersionUID = 7871139561701750208L;

	private final String developerMessage;

	public WorkflowException(String userMessage) {
		super(userMessage);
		this.developerMessage = null;
	}

	public WorkflowException(String userMessage, String developerMessage) {
		super(userMessage);
		this.developerMessage = developerMessage;
	}

	public WorkflowException(Throwable cause) {
		// The message comes from the cause's localized message, so a null cause throws
		// NullPointerException here.
		super(cause.getLocalizedMessage(), cause);
		this.developerMessage = null;
	}

	public WorkflowException(String userMessage, Throwable cause) {
		super(userMessage, cause);
		this.developerMessage = null;
	}

	public WorkflowException(String userMessage, String developerMessage, Throwable cause) {
		super(userMessage, cause);
		this.developerMessage = developerMessage;
	}

	public WorkflowException(String userMessage, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(userMessage, cause, enableSuppression, writableStackTrace);
		this.developerMessage = null;
	}

	@Override
	public void printStackTrace() {
		if (this.developerMessage != null && !this.developerMessage.isEmpty()) {
			// The wrapper is a new object, so its own trace starts here and this exception's trace
			// follows under "Caused by".
			new WorkflowDetailException(this.developerMessage, this).printStackTrace();
		} else {
			super.printStackTrace();
		}
	}

	@Override
	public void printStackTrace(final PrintStream s) {
		if (this.developerMessage != null && !this.developerMessage.isEmpty()) {
			new WorkflowDetailException(this.developerMessage, this).printStackTrace(s);
		} else {
			super.printStackTrace(s);
		}
	}

	@Override
	public void printStackTrace(final PrintWriter s) {
		if (this.developerMessage != null && !this.developerMessage.isEmpty()) {
			new WorkflowDetailException(this.developerMessage, this).printStackTrace(s);
		} else {
			super.printStackTrace(s);
		}
	}

	public String getDeveloperMessage() {
		// Null and empty developer messages are treated alike, e.g. new WorkflowException("Falha")
		// returns "Falha".
		return this.developerMessage != null && !this.developerMessage.isEmpty() ? this.developerMessage : getMessage();
	}

	/**
	 * A non-static inner class, so each instance also holds a reference to its enclosing
	 * WorkflowException.
	 */
	private class WorkflowDetailException extends ClientDisplayableException {

		private static final long serialVersionUID = -7269654292139487531L;

		public WorkflowDetailException(String devMessage, Throwable cause) {
			super(devMessage, cause);
		}
	}
}
