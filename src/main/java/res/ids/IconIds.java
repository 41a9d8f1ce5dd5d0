/*
 * Four fixed int constants exposed under icon resource names.
 */
package res.ids;

public final class IconIds {
   public static final int ICON_RES_ID_1 = 2131230850;
   public static final int ICON_RES_ID_2 = 2131230851;
   public static final int ICON_RES_ID_3 = 2131231013;
   public static final int ICON_RES_ID_4 = 2131231019;
}
