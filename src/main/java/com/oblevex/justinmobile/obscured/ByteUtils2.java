/*
 * Reverses byte arrays in place, either the whole array or a clamped index range; a null array is
 * ignored.
 */
package com.oblevex.justinmobile.obscured;

public class ByteUtils2 {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public static void reverse(final byte[] array) {
        if (array == null) {
            return;
        }
        reverseRange(array, 0, array.length);
    }

    // Reverses the elements in place between the start (inclusive) and end (exclusive) indices
    public static void reverseRange(final byte[] array, int startIndexInclusive, final int endIndexExclusive) {
        if (array == null) {
            return;
        }
        // Negative starts clamp to 0 and ends past the array clamp to its length, so length 5 with
        // range (-2, 9) swaps pairs (0,4) and (1,3) and leaves index 2.
        int i = startIndexInclusive < 0 ? 0 : startIndexInclusive;
        int j = Math.min(array.length, endIndexExclusive) - 1;
        byte tmp;

        while (j > i) {
            tmp = array[j];
            array[j] = array[i];
            array[i] = tmp;
            j--;
            i++;
        }
    }
}
