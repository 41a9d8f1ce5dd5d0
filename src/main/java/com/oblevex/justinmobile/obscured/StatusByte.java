/*
 * Decodes a status flag byte: bit index 0 set means REMOTE proximity and clear means NEAR, and bit
 * index 1 set means messages are pending.
 */
package com.oblevex.justinmobile.obscured;

public class StatusByte {

	private byte flags;

	public StatusByte(byte value) {
		this.flags = value;
	}

	public Proximity getProximity() {
		return BitUtils.isBitSet(flags, 0) ? Proximity.REMOTE : Proximity.NEAR;
	}

	public boolean hasPendingMessages() {
		return BitUtils.isBitSet(flags, 1);
	}

	public enum Proximity {
		NEAR, REMOTE;
	}

	public enum Rf3State {
		RF3_OFF, RF3_INI, RF3_LINK, RF3_LOST;
	}

	public enum MessageState {
		NO_MESSAGES, WITH_MESSAGES;
	}


}
