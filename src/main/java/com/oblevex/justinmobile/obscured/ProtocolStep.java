/*
 * Marker interface with no methods, extended by StateCallbackHandler.
 */
package com.oblevex.justinmobile.obscured;

public interface ProtocolStep {
}
