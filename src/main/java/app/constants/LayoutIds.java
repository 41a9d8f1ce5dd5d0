/*
 * Holds layout resource id constants for a card layout and an item layout.
 */
package app.constants;

public final class LayoutIds {
    public static final int cardLayoutId = 2131558461;
    public static final int itemLayoutId = 2131558464;
}
