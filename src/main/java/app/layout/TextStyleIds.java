/*
 * Holds one style resource id, the same value as StyleIds.styleId.
 */
package app.layout;

public final class TextStyleIds {
    public static final int textStyleId = 2131821035;
}
