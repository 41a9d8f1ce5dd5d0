/*
 * Holds three int constants that callers use as string resource ids.
 */
package app.resources;

public final class StringResIds 
{
    public final static int STRING_TITLE = 2131951966;
    public final static int STRING_SUBTITLE = 2131952143;
    public final static int STRING_EMPTY = 2131952229;
}
