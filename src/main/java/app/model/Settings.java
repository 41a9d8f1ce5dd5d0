/*
 * Read access to a Flag and a Range, implemented by TimedSettings.
 */
package app.model;

public interface Settings {

    Flag getFlag();

    Range getRange();
}
