package com.oblevex.justinmobile.obscured;

/**
 * Sends messages of a certain type to the lock.
 */
public interface MessageSender<C extends Message> extends ProtocolStep {
	
	/**
	 * Send a message to the lock.
	 * 
	 * @param message
	 *            The message to be sent to the lock.
	 * @throws ProtocolCheckedException
	 *             If something goes wrong while sending the message.
	 */
	public void send(C message) throws ProtocolCheckedException;
}
