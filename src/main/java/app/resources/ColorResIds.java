/*
 * Holds a single int constant, COLOR_PRIMARY, used as a color resource id.
 */
package app.resources;

public final class ColorResIds 
{
    public final static int COLOR_PRIMARY = 2130968830;
}
