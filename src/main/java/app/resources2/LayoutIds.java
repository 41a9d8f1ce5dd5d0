/*
 * Two int constants; javac inlines each literal value wherever it is read.
 */
package app.resources2;

public final class LayoutIds {
  public static final int layoutItem = 0x7f0b0002;

  public static final int layoutMain = 0x7f0b0019;
}
