/*
 * Holds one int constant, ID_CONTAINER, used as a view id.
 */
package app.resources;

public final class ViewResIds 
{
    public final static int ID_CONTAINER = 2131296256;
}
