/*
 * Pairs int arrays of attribute ids with named int positions into them. The length of each array
 * sets which positions are valid for it.
 */
package app.resources;

/**
 *  Styleable attribute arrays and the indexes into them.
 */
public final class StyleableAttrs 
{
    /**
     * Many names share a value: indexNone, indexStart, indexFirst, indexThird, indexFourth and
     * indexFifth are all 0. What a position means therefore depends on the array it indexes.
     */
    public final static int indexNone = 0;
    public final static int indexStart = 0;
    public final static int indexCenter = 1;
    public final static int indexEnd = 2;
    public final static int indexTop = 3;
    public final static int indexBottom = 1;
    public final static int indexLeft = 2;
    public final static int indexRight = 3;
    public final static int indexMiddle = 4;
    public final static int indexFirst = 0;
    public final static int indexSecond = 1;
    public final static int indexThird = 0;
    public final static int indexFourth = 0;
    public final static int indexFifth = 0;
    public final static int indexSixth = 1;
    public final static int indexSeventh = 2;
    public final static int indexEighth = 3;
    public final static int indexNinth = 4;
    /**
     * indexTenth (5) is in range for paddingAttrs (7 entries), gridAttrs (8) and circleAttrs (6),
     * but not for the one- and two-entry arrays.
     */
    public final static int indexTenth = 5;

    /**
     * Single-entry arrays such as this one, tintAttrs and cardAttrs accept only position 0.
     */
    public final static int[] chipIconAttrs = new int[]{2130969104};

    public final static int[] paddingAttrs = new int[]{2130968937, 2130968938, 2130968939, 2130968940, 2130968943, 2130969398, 2130969465};

    public final static int[] gridAttrs = new int[]{2130968911, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130969539};

    public final static int[] toolbarAttrs = new int[]{2130968928, 2130969015};

    public final static int[] tintAttrs = new int[]{2130968927};

    public final static int[] cardAttrs = new int[]{2130969052};

    public final static int[] circleAttrs = new int[]{2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942};
}
