/*
 * Error record with a message and an exception; clear resets both to null.
 */
package com.oblevex.justinmobile.obscured;

public final class JustinErrorRecord extends AbstractJustinException {

    public String message;

    public void clear() {
        message = null;
        exception = null;
    }
}
