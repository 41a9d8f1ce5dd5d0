/*
 * Sends log messages at four levels to a pluggable sink; getDefault builds one that writes to
 * android.util.Log.
 */
package app.logging;

import android.util.Log;

/**
 * Where Logger's messages go; the default writes them to the Android log.
 */
public interface LogSink {
    void verbose(String message);

    void info(String message);

    void debug(String message);

    void error(String message);

    /**
     * Each call returns a new instance; all four levels use the tag "Logger" with Log's matching
     * priority.
     */
    static LogSink getDefault() {
        return new LogSink() {
            @Override public void verbose(String message) { Log.v("Logger", message); }
            @Override public void info(String message) { Log.i("Logger", message); }
            @Override public void debug(String message) { Log.d("Logger", message); }
            @Override public void error(String message) { Log.e("Logger", message); }
        };
    }
}
