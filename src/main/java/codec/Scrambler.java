package codec;

/**
 * Shared state of the string decoder in HceSessionController: the lock it holds while decoding,
 * the position it has reached and the last key character it made.
 */
public final class Scrambler {

    public static final Object LOCK = new Object();
    public static int position;
    public static char lastChar;

    private Scrambler() {
    }
}
