/*
 * Logs state machine execution failures. handle builds a message from the error's type, optional
 * event and state, then wraps the error in a new Exception for the log; the message argument is
 * not used.
 */
package com.oblevex.justinmobile.obscured;

public class ExecutionErrorLogger implements StateCallbackHandler<Message> {

	private Logger logger = LoggerFactory.getLogger(ExecutionErrorLogger.class);

	@Override
	public void handle(final ConnectionStateException error,
			final Message message) {

		String reason = "Execution Error in StateHolder ["
				+ error.getErrorType() + "] ";
		reason = error.getEvent() != null ? reason + "on EventHolder ["
				+ error.getEvent() + "] " : reason;
		reason = reason + "with Context [" + error.getState() + "] ";

		Exception e = new Exception(reason, error);
		logger.error("Error", e);


	}
}
