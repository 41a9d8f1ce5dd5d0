/*
 * A single-method interface that maps one string to another.
 */
package passthrough;

public interface StringTransform {
    String transform(String input);
}
