/*
 * Checked exception carrying only a message; the CONNECTED_WITH_SERVICES handler declares it.
 */
package com.oblevex.justinmobile.obscured;

public class ProtocolCheckedException extends Exception {
	private static final long serialVersionUID = 904045792722645067L;

	public ProtocolCheckedException(final String message) {
		super(message);
	}
}
