package cipher;

/**
 * Shared state of the string decoders in LocationTracker and MobileKeyNames: the lock they hold
 * while decoding, the key or multiplier in use and the position reached.
 */
public final class CipherState {

    public static final Object lock = new Object();
    public static int key;
    public static int multiplier;
    public static int index;

    private CipherState() {
    }
}
