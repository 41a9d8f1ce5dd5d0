/*
 * Logger whose methods all discard their arguments, usable wherever a Logger is required but no
 * output is wanted.
 */
package com.oblevex.justinmobile.obscured;

/**
 * A logger that does nothing
 */
public class NoOpLogger implements Logger {
    @Override
    public void debug(String message) {}
	
	@Override
	public void info(String message) {}

    @Override
    public void warning(String message) {}

    @Override
    public void verbose(String message) {}

    @Override
    public void error(String message, Throwable t) {}

    @Override
    public void fatal(String message, Throwable t) {}
}
