package decoding;

/**
 * Shared state of the string decoder in NfcConfigWrapper.NfcConfigBuilder: the lock it holds
 * while decoding, the position it has reached and the last key character it made.
 */
public final class LazyFetchRepository {

    public static final Object lock = new Object();
    public static int index;
    public static char lastChar;

    private LazyFetchRepository() {
    }
}
