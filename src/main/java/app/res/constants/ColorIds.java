/*
 * Holds one int constant, COLOR_ACCENT, assigned once in a static initializer.
 */
package app.res.constants;

public final class ColorIds {

    public static final int COLOR_ACCENT;

    static {
        COLOR_ACCENT = 2131623937;
    }
}
