/*
 * Returns each input string unchanged, as an identity StringTransform.
 */
package passthrough;

public class PassthroughTransform implements StringTransform {
    @Override
    public String transform(String input) {
        return input;
    }
}
