/*
 * Checked exception carrying the error type, the event and the state message current when a state
 * step failed, with the message text and cause passed to Exception.
 */
package com.oblevex.justinmobile.obscured;

public class ConnectionStateException extends Exception {
	private static final long serialVersionUID = 4362053831847081229L;

	private Named errorType;
	private Payload event;
	private Message state;

	public ConnectionStateException(final Named errorType, final Payload event, final Exception exception, final String message, final Message state) {
		super(message, exception);
		this.errorType = errorType;
		this.event = event;
		this.state = state;
	}

	public Named getErrorType() {
		return this.errorType;
	}

	public Payload getEvent() {
		return this.event;
	}

	@SuppressWarnings("unchecked")
	public <C extends Message> C getState() {
		return (C) this.state;
	}
}
