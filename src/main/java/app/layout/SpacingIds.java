/*
 * Holds two dimension resource ids; paddingId equals DimenIds.dimenId.
 */
package app.layout;

public final class SpacingIds {
    public static final int paddingId = 2131165344;
    public static final int marginId = 2131165349;
}
