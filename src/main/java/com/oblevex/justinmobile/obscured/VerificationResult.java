/*
 * Outcome of a verification: cancelled, correct or error.
 */
package com.oblevex.justinmobile.obscured;

public enum VerificationResult {
	CANCELLED,
	CORRECT,
	ERROROCCURRED,
}
