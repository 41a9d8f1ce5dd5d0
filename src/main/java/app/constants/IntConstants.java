/*
 * Holds two shared integer counts, 2 and 5, as public constants.
 */
package app.constants;

public class IntConstants {

    public static final int firstCount = 2;

    public static final int secondCount = 5;
}
