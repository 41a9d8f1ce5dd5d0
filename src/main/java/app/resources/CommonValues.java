/*
 * Holds two shared int constants; unlike its sibling holders, this class is not final.
 */
package app.resources;

public class CommonValues 
{
    public static final int NONE = 0;
    public static final int DEFAULT_INDEX = 5;
}
