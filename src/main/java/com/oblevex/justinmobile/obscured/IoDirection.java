/*
 * Three directions for an I/O step: none, input or output.
 */
package com.oblevex.justinmobile.obscured;

public enum IoDirection {
	NONE,
	INPUT,
	OUTPUT,
}
