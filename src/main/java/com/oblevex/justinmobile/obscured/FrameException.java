/*
 * Runtime exception that holds just a message and needs no throws clause.
 */
package com.oblevex.justinmobile.obscured;

public class FrameException extends RuntimeException {
    public FrameException(String message) {
        super(message);
    }
}
