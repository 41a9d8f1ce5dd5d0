package com.oblevex.justinmobile.obscured;

/**
 * Something that has a name.
 */
public interface Named {
	/**
	 * @return the name
	 */
	String name();
}
