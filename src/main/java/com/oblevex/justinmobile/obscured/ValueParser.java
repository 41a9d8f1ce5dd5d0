/*
 * Contract for turning a string value into a LockKey; it may throw JustinException.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.obscured.LockKeys.LockKey;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public interface ValueParser {

    LockKey parse(String value) throws JustinException;
}
