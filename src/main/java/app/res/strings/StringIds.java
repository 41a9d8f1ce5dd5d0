/*
 * Holds two int constants, STRING_ERROR_GENERIC and STRING_ERROR_NETWORK, assigned once in a
 * static initializer.
 */
package app.res.strings;

public final class StringIds {

    public static final int STRING_ERROR_GENERIC;

    public static final int STRING_ERROR_NETWORK;

    static {
        STRING_ERROR_GENERIC = 2131886631;
        STRING_ERROR_NETWORK = 2131886680;
    }
}
