/*
 * Empty marker interface with no methods.
 */
package com.oblevex.justinmobile.obscured;

public interface Observer2 {
}
