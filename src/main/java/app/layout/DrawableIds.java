/*
 * Holds a single drawable resource id constant named iconId.
 */
package app.layout;

public final class DrawableIds {
    public static final int iconId = 2131099799;
}
