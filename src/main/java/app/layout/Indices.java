/*
 * Defines two index bounds as constants, a start of 0 and an end of 5.
 */
package app.layout;

public class Indices {
    public static final int startIndex = 0;
    public static final int endIndex = 5;
}
