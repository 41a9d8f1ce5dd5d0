/*
 * Logging interface with four message-only levels and two that also take a Throwable.
 */
package com.oblevex.justinmobile.obscured;

public interface Logger {
	void debug(String message);
	void info(String message);
	void warning(String message);
	void verbose(String message);
	void error(String message, Throwable throwable);
	void fatal(String message, Throwable throwable);
}
