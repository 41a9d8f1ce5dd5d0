package com.oblevex.justinmobile.obscured;

/**
 * Processes byte payloads according to a selected mode.
 */
public interface CryptoLayer {
	void open();

	void close();

	/**
	 * Sets the mode used for the following payloads.
	 */
	void setMode(int mode);

	/**
	 * Processes a payload in the selected mode.
	 * @return The processed payload
	 */
	byte[] process(byte[] payload);
}
