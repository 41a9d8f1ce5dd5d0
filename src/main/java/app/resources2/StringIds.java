/*
 * One int constant, which javac inlines, so changing it means recompiling its readers.
 */
package app.resources2;

public final class StringIds {
  public static final int stringTitle = 0x7f100015;
}
