/*
 * Immutable pair of ints; the constructor does not require start <= end.
 */
package app.model;

public class Range {
    public final int start;
    public final int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
