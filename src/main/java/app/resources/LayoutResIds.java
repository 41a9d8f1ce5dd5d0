/*
 * Holds one int constant, LAYOUT_ELEVATOR_ITEM, used as a layout resource id.
 */
package app.resources;

public final class LayoutResIds 
{
    public final static int LAYOUT_ELEVATOR_ITEM = 2130903042;
}
