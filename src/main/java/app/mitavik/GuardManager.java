package app.mitavik;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import app.logging2.EventLogger;
import mitavik.crypto.FileLogger;
import mitavik.crypto.MiscUtils;
import mitavik.crypto.ServerTime;

/**
 * Manages the guard operations for various components.
 * A guard is either global or bound to a tag and is released after a delay.
 */
public class GuardManager {
    public static final String TAG = "h";

    public static GuardManager instance = null;

    /**
     * Written from background threads and read on the main looper without any locking.
     */
    public static HashMap<String, Boolean> guardedTags = new HashMap<String, Boolean>();

    public static boolean guardActive = false;

    public static GuardListener primaryListener = null;
    public static GuardListener secondaryListener = null;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared release action. Each startGuard call removes any earlier post before posting it again,
     * so the guard ends 3 seconds after the latest startGuard call.
     */
    public static Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            FileLogger.logWarning(GuardManager.getTag(), "call releaseGuard");
            GuardManager.ensureInstance().releaseGuard();
        }
    };

    public GuardTask pendingTask = null;

    /**
     * Callback interface for guard events.
     */
    public interface GuardListener {

        /**
         * Called after a guard has been released.
         */
        void onAcquire();

        /**
         * Called after a guard has been started.
         */
        void onRelease();
    }

    /**
     * Checks the tag in the map of guarded tags.
     * @return boolean indicating if the guard is set for this tag.
     */
    public static boolean isGuarded(final String tag) {
        if (guardedTags.containsKey(tag)) {
            return guardedTags.get(tag);
        }
        return false;
    }

    /**
     * Stores the guard activation state.
     * @param active boolean flag to activate guard.
     * @return boolean status of the activation.
     */
    public static boolean setGuardActive(boolean active) {
        guardActive = active;

        return active;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The event logger is stopped only if the tag was guarded. The tag is always recorded as false
     * afterwards, and only the primary listener is notified.
     */
    public static void releaseTag(String tag) {
        if (isGuarded(tag)) {
            EventLogger.getInstance().flush();
        }

        guardedTags.put(tag, false);
        if (primaryListener != null) {
            primaryListener.onAcquire();
        }
    }

    public static HashMap getGuardedTags() {
        return guardedTags;
    }

    public static GuardListener getPrimaryListener() {
        return primaryListener;
    }

    public static GuardManager getInstance() {
        return instance;
    }

    public static GuardListener getSecondaryListener() {
        return secondaryListener;
    }

    public static GuardManager ensureInstance() {
        if (instance == null) {
            instance = new GuardManager();
        }
        return instance;
    }

    /**
     * Checks if the guard is active.
     * @return boolean status of the guard.
     */
    public static boolean isGuardActive() {
        return guardActive;
    }

    /**
     * Releases the guard, stopping the event logger if the guard was active, and notifies the listeners.
     */
    public static void releaseGuard() {
        if (isGuardActive()) {
            EventLogger.getInstance().flush();
        }
        guardActive = false;

        if (secondaryListener != null) {
            secondaryListener.onAcquire();
        }
        if (primaryListener != null) {
            primaryListener.onAcquire();
        }
    }

    /**
     * Validates the card type and handles the guard process based on the event.
     * This method reports event 820 if the card type is '2' and the tag is not guarded, then starts the guard for the tag.
     * @param timeout The delay in milliseconds before the tag's guard is released.
     * @param cardId The identifier of the card.
     * @param deviceType The type or model of device.
     * @param deviceSerial The serial number of the device.
     * @param tag The unique identifier for the event.
     * @return long The timestamp when the event was processed or 0 if no action was taken.
     */
    public long checkAndGuard(final int timeout, String cardId, String deviceType, String deviceSerial, String tag) {
        long timestamp = 0;

        try {
            String activeCardKey = AppDatabase.getInstance().getActiveCardKey();
            String cardType = MiscUtils.asString(AppDatabase.getInstance().queryCardInfo(activeCardKey)[0].get("cardType"));
            // This also returns 0 when the tag is already guarded, so event 820 is reported once
            // per guard period.
            if (!isGuarded(tag) && "2".equals(cardType)) {
                EventLogger eventLogger = EventLogger.getInstance();
                eventLogger.getLogId();
                // The same server time is both reported and returned.
                timestamp = ServerTime.getInstance().getServerTimeMillis();
                eventLogger.putParam("cardId", cardId);
                eventLogger.putParam("timestamp", timestamp);
                eventLogger.putParam("deviceType", deviceType);
                eventLogger.putParam("deviceSerial", deviceSerial);
                eventLogger.reportCode(820);
            }
        } catch (Exception e) {
            FileLogger.logError(TAG, e.toString());
        } finally {
            startGuardWithTimeout(timeout, tag);
            return timestamp;
        }
    }

    /**
     * Validates the card type and handles the guard process based on the event.
     * This method reports event 820 if the card type is '2' and the guard is not active, then starts the guard.
     * @param cardId The identifier of the card.
     * @param deviceType The type or model of device.
     * @param deviceSerial The serial number of the device.
     * @return long The timestamp when the event was processed or 0 if no action was taken.
     */
    public long checkAndGuardCard(String cardId, String deviceType, String deviceSerial) {
        long timestamp = 0;

        try {
            String activeCardKey = AppDatabase.getInstance().getActiveCardKey();
            String cardType = MiscUtils.asString(AppDatabase.getInstance().queryCardInfo(activeCardKey)[0].get("cardType"));
            if (!isGuardActive() && "2".equals(cardType)) {
                EventLogger eventLogger = EventLogger.getInstance();
                eventLogger.getLogId();
                timestamp = ServerTime.getInstance().getServerTimeMillis();
                eventLogger.putParam("cardId", cardId);
                eventLogger.putParam("timestamp", timestamp);
                eventLogger.putParam("deviceType", deviceType);
                eventLogger.putParam("deviceSerial", deviceSerial);
                eventLogger.reportCode(820);
            }
        } catch (Exception e) {
            FileLogger.logError(TAG, e.toString());
        } finally {
            startGuard();
            return timestamp;
        }
    }

    /**
     * Activates the guard on a new thread and schedules its release on the main looper.
     */
    public void startGuard() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a static call, so it works even when getInstance() is still null.
                GuardManager.getInstance().setGuardActive(true);
                FileLogger.logWarning(GuardManager.getTag(), "call startGuard");
                // release guard after 3 seconds
                Handler h = mainHandler;
                h.removeCallbacks(releaseRunnable);
                h.postDelayed(releaseRunnable, 3000);
                if (GuardManager.getPrimaryListener() != null) {
                    GuardManager.getPrimaryListener().onRelease();
                }
                if (GuardManager.getSecondaryListener() != null) {
                    GuardManager.getSecondaryListener().onRelease();
                }
            }
        }).start();
    }

    public void startGuardWithTimeout(final int timeout, final String tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GuardManager.getGuardedTags().put(tag, true);
                FileLogger.logWarning(GuardManager.getTag(), "call startGuard");
                Handler h = new Handler(Looper.getMainLooper());
                // only the most recent tag release stays scheduled
                if (pendingTask != null) {
                    h.removeCallbacks(pendingTask);
                    pendingTask = null;
                }
                pendingTask = new GuardTask(tag) {
                    public void run() {
                        FileLogger.logWarning(GuardManager.getTag(), "call releaseGuard");
                        GuardManager.ensureInstance().releaseTag(tag);
                    }
                };
                h.postDelayed(pendingTask, timeout);
                if (GuardManager.getPrimaryListener() != null) {
                    GuardManager.getPrimaryListener().onRelease();
                }
            }
        }).start();
    }

    /**
     * Sets the primary guard listener.
     * @param listener The listener to be set as the primary guard listener.
     */
    public void setPrimaryListener(GuardListener listener) {
        // This assigns the static field, so the last setter call on any instance replaces the
        // listener for everyone.
        this.primaryListener = listener;
    }

    /**
     * Sets the secondary guard listener.
     * @param listener The listener to be set as the secondary guard listener.
     */
    public void setSecondaryListener(GuardListener listener) {
        this.secondaryListener = listener;
    }


    /**
     * Records which tag it belongs to. The run behaviour comes from the subclass created in
     * startGuardWithTimeout.
     */
    public class GuardTask implements Runnable {
        public String tag;
        public GuardTask(final String tag) {
            this.tag = tag;
        }
	        
	    public void run() {
	    }
    }
}
