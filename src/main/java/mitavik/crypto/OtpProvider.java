package mitavik.crypto;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Time-based one-time codes shared with a reader (RFC 6238 over RFC 4226): HMAC-SHA1 of the
 * 30-second step of the given time in seconds, keyed with the session's AES key, dynamically
 * truncated to 8 digits.
 */
public class OtpProvider {
    public static final String TAG = OtpProvider.class.getSimpleName();

    public static OtpProvider instance = null;

    public static OtpProvider getInstance() {
        if (instance == null) {
            instance = new OtpProvider();
        }
        return instance;
    }

    /** The code for key at time (seconds); -1 when the key is unusable. */
    public long getOtpData(byte[] key, long time) {
        try {
            long step = time / 30;
            byte[] counter = new byte[8];
            for (int i = 7; i >= 0; i--) {
                counter[i] = (byte) (step & 0xff);
                step >>= 8;
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] hash = mac.doFinal(counter);
            int offset = hash[hash.length - 1] & 0x0f;
            long binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return binary % 100000000L;
        } catch (Exception e) {
            FileLogger.logError(TAG, "getOtpData: " + e.getMessage());
            return -1;
        }
    }
}
