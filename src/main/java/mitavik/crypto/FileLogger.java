package mitavik.crypto;

import android.util.Log;

/**
 * The access SDK's log: every call is a tag and a message, written to the platform log at the
 * level its name says (logSilently and logRaw at debug level).
 */
public final class FileLogger {

    private FileLogger() {
    }

    public static void logSilently(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void logRaw(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
