package com.oblevex.justinmobile.obscured;

/**
 * Receives a state-machine error together with the state message it happened in.
 */
public interface StateCallbackHandler<C extends Message> extends ProtocolStep {
	void handle(ConnectionStateException exception, C stateMessage);
}
