/*
 * Contract for parsing credential data into a LockKey paired with a Boolean flag, and for
 * returning the current key; parsing may throw JustinException.
 */
package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import credentials.LockKey;

public interface CredentialSource {
	Pair<LockKey, Boolean> parseCredentials(final String data) throws JustinException;

	LockKey getCredentials();
}
