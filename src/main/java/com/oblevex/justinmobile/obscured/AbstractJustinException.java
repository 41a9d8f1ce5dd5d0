/*
 * Abstract Message subtype that carries a JustinException in a public, mutable field.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public abstract class AbstractJustinException extends Message {

    public static final long serialVersionUID = 1L;

    public JustinException exception;
}
