/*
 * Marker interface with no methods, typing what Message hands to its channel.
 */
package com.oblevex.justinmobile.obscured;

public interface Payload {}
