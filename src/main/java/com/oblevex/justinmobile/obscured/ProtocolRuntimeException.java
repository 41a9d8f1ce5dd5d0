/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.oblevex.justinmobile.obscured;

public class ProtocolRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 2660004392130947539L;

	public ProtocolRuntimeException(final String message) {
		super(message);
	}
}
