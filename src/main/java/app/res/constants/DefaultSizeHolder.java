/*
 * Exposes DEFAULT_SIZE, an int constant fixed at 5 by a static initializer.
 */
package app.res.constants;

public class DefaultSizeHolder {

	public static final int DEFAULT_SIZE;

	static {
		DEFAULT_SIZE = 5;
	}
}
