package app.res.constants;

/**
 * Resource ids for drawables; values must match the generated resource table or lookups resolve to
 * the wrong asset.
 */
public final class DrawableIds {

    public static final int ICON_PRIMARY;

    public static final int ICON_SECONDARY;

    static {
        ICON_PRIMARY = 2131231132;
        ICON_SECONDARY = 2131231133;
    }
}
