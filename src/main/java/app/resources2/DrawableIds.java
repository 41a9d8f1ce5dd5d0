/*
 * Four int constants initialised from literals, so javac copies each value into the classes that
 * read it.
 */
package app.resources2;

public final class DrawableIds {
  public static final int drawableActive = 0x7f020002;

  public static final int drawableDisabled = 0x7f020003;

  public static final int drawableNormal = 0x7f02001c;

  public static final int drawableSelected = 0x7f02001d;
}
