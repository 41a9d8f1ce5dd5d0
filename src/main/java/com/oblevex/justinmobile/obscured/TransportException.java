/*
 * RuntimeException subclass with only a message constructor.
 */
package com.oblevex.justinmobile.obscured;

public class TransportException extends RuntimeException {
    public TransportException(String message) {
        super(message);
    }
}
