/*
 * Formatting logger that sends each message to a LogSink at the matching level, and drops
 * everything until setEnabled(true) is called. getInstance lazily builds one shared instance on
 * the default sink, while the public constructor creates separate loggers with their own sink and
 * enabled state.
 */
package app.logging;

import java.util.Locale;

public class Logger {

    private static volatile Logger INSTANCE = null;
    private final LogSink sink;
    // Messages reach the sink only while logging is enabled
    private boolean enabled = false;

    public Logger(LogSink sink) {
        // A null sink falls back to LogSink.getDefault(), so the level methods can use sink
        // without a null check.
        this.sink = (sink == null) ? LogSink.getDefault() : sink;
    }

    private Logger() {
        this(null);
    }

    public static Logger getInstance() {
        if (INSTANCE == null) {
            synchronized (Logger.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Logger();
                }
            }
        }
        return INSTANCE;
    }

    public void verbose(String message, Object... args) {
        if (enabled) {
            // Locale.ENGLISH keeps number formatting the same on every device locale, and
            // formatting runs only when enabled, so a pattern that does not match its arguments
            // throws only then.
            sink.verbose(String.format(Locale.ENGLISH, message, args));
        }
    }

    public void info(String message, Object... args) {
        if (enabled) {
            sink.info(String.format(Locale.ENGLISH, message, args));
        }
    }

    public void debug(String message, Object... args) {
        if (enabled) {
            sink.debug(String.format(Locale.ENGLISH, message, args));
        }
    }

    public void error(String message, Object... args) {
        if (enabled) {
            sink.error(String.format(Locale.ENGLISH, message, args));
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
