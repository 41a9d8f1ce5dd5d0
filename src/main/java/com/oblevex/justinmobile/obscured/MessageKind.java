/*
 * Kinds of message: frame, info or error.
 */
package com.oblevex.justinmobile.obscured;

public enum MessageKind {
	FRAME,
	INFO,
	ERROR,
}
