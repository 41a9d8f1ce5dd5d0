/*
 * Holds three fixed drawable resource id constants.
 */
package resources;

public final class DrawableIds {
  public static final int drawableIdOne = 2131165399;
  public static final int drawableIdTwo = 2131165400;
  public static final int drawableIdThree = 2131165401;
}
