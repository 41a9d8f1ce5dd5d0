/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.oblevex.justinmobile.obscured;

public class CodecException extends RuntimeException {
    public CodecException(String message) {
        super(message);
    }
}
