package resources;

public final class LayoutIds {
  /**
   * Compiled resource id; must match the generated R value.
   */
  public static final int layoutId = 2130969435;
}
