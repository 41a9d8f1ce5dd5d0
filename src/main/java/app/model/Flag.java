/*
 * Immutable wrapper around a single boolean, returned by Settings.getFlag.
 */
package app.model;

public class Flag {
    public final boolean value;

    public Flag(boolean value) {
        this.value = value;
    }
}
