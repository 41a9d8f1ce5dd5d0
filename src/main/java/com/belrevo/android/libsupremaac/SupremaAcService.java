/*
 * Runs a foreground service whose one notification shows a status message. Static fields hold the
 * configuration, builder and manager so other code can reach them through the shared instance.
 * setNotificationConfig or setNotificationInfo must supply a non-zero icon and a non-null title
 * before onStartCommand receives the "SupremaAc_init" extra; that extra builds the notification
 * and calls startForeground, and building works only on Android O or later. Later messages go
 * through showNotification, which keeps only the newest message inside a delay window and posts it
 * from a background thread once the window ends. A registered ServiceCallback is told of commands,
 * binds and destruction.
 */
package com.belrevo.android.libsupremaac;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import mitavik.crypto.FileLogger;

public class SupremaAcService extends Service {
    /**
     * onCreate replaces this with the system-created service; until then getInstance fills it with
     * a plainly constructed object.
     */
    public static SupremaAcService instance = null;

    public String logTag = SupremaAcService.class.getSimpleName();
    /**
     * Overwritten by every getInstance call; buildNotification and clearNotification skip their
     * context-dependent steps while it is null.
     */
    public static Context appContext = null;

    /**
     * Static, so one callback is shared by every instance and null disables all callbacks; in
     * onDestroy a null listener means the service removes its own channel and foreground state.
     */
    public static ServiceCallback listener = null;

    public static Notification notification = null;
    public static NotificationManager notificationManager = null;
    public static RemoteViews remoteViews = null;
    public static NotificationCompat.Builder notificationBuilder = null;
    public static Intent serviceIntent = null;

    /**
     * Wall-clock millisecond time before which showNotification only stores messages; 0 means no
     * window has been opened yet.
     */
    public long nextUpdateTime = 0;
    /**
     * Newest message received inside the current window; when it is empty, the delayed thread
     * skips the update.
     */
    public String reservedMessage = "";

    public static String appName = "";
    public static String message = "";
    /**
     * 0 means unset; buildNotification and updateForegroundNotification stop early while it is 0.
     */
    public static int notificationIcon = 0;
    public static int notificationColor = 0;
    public int notificationId = 999;

    public static String action = "";

    public static NotificationChannel notificationChannel;
    /**
     * buildNotification creates the channel with this id and onDestroy deletes the same id, so the
     * two must stay equal.
     */
    public String channelId = "SUPREMA_FOREGROUND_SERVICE";

    public interface ServiceCallback {
        void onServiceCommand(Intent intent, int flags, int startId);

        void onServiceBind();

        void onServiceDestroy();
    }

    /**
     * Stores the given context on every call, even when the instance already exists, so the last
     * caller's context wins.
     */
    public static SupremaAcService getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new SupremaAcService();
        }
        return instance;
    }

    /**
     * Reuses the stored appContext so callers without a context get the same instance.
     */
    public static SupremaAcService getCurrentInstance() {
        return getInstance(appContext);
    }

    /**
     * Returns null after logging when the icon is 0, the title is null or the platform is older
     * than O; otherwise it recreates the channel and replaces the shared builder, which discards
     * earlier builder settings.
     */
    public final Notification buildNotification() {
        if (notificationIcon != 0 && appName != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setShowBadge(false);

                notificationManager.createNotificationChannel(notificationChannel);
                notificationBuilder = new NotificationCompat.Builder(appContext, channelId );
            } else {
                FileLogger.logError(logTag, "Oreo version required");
                return null;
            }

            // Tapping the notification starts this service with an intent that has no action and
            // no "service" extra, so onStartCommand takes its update branch with a null action.
            if (appContext != null) {
                PendingIntent pendingIntent;
                serviceIntent = new Intent(appContext, SupremaAcService.class);

                // FLAG_IMMUTABLE is needed because newer Android versions reject a PendingIntent
                // without a mutability flag; FLAG_UPDATE_CURRENT keeps a single PendingIntent for
                // request code 0.
                pendingIntent = PendingIntent.getService(appContext, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                notificationBuilder.setContentIntent(pendingIntent);

            }
            FileLogger.logSilently(logTag, "Success make noti Text: " + message);
            notificationBuilder.setPriority(4);
            notificationBuilder.setOngoing(false);

            // A configured custom layout replaces the default view, while the title and text below
            // are still set on the builder.
            if (remoteViews != null) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notificationBuilder.setCustomContentView(remoteViews);
                } else {
                    notificationBuilder.setContent(remoteViews);
                }
            }

            notificationBuilder.setSmallIcon(notificationIcon);
            notificationBuilder.setContentTitle(appName).setContentText(message);

            return notificationBuilder.build();
        }else{
            FileLogger.logError(logTag, "noti build failed icon: " + notificationIcon + " color: " + notificationColor + " app name: " + appName + " message: " + message);
            return null;
        }
    }

    /**
     * Sleeps on a new thread for delay plus 100 ms, so it wakes just after the window opened by
     * showNotification has closed. It then re-enters showNotification with delay 0. Example: delay
     * 3000 at t=0 sets nextUpdateTime to 3000, and the thread wakes near t=3100 and shows any
     * reserved message at once. The chain stops because showNotification clears reservedMessage
     * before it schedules the next thread.
     */
    public final void scheduleReservedUpdate(final long delay) {
        Thread updateNotiThread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay + 100);
                    String message = getReservedMessage(SupremaAcService.this);
                    if (message.length() > 0) {
                        FileLogger.logSilently(logTag, "Delay Done : show reserved noti message : " + message);
                        updateNotificationMessage(message);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        updateNotiThread.start();
    }

    public static String getReservedMessage(SupremaAcService service) {
        return service.reservedMessage;
    }

    public void setListener(ServiceCallback callback) {
        listener = callback;
    }

    /**
     * Stores the message, passes it to the listener as an intent action, then applies the icon,
     * title, text or custom layout to the existing builder. It posts nothing itself;
     * showNotification builds and notifies afterwards. The listener sees a null message before it
     * is replaced by "".
     */
    public final void updateForegroundNotification(String msg) {
        try {
            message = msg;
            if (listener != null) {
                Intent intent = new Intent();
                intent.setAction(msg);
                listener.onServiceCommand(intent, 0, 0);
            }

            if (message == null) {
                message = "";
            }

            // Without a builder from buildNotification, or while the icon or title is missing,
            // only the stored message and the listener call take effect.
            if (notificationBuilder == null || notificationIcon == 0 || appName == null)
                return;

            if (remoteViews == null)
                notificationBuilder.setSmallIcon(notificationIcon).setContentTitle(appName).setContentText(message);
            else {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notificationBuilder.setCustomContentView(remoteViews);
                } else {
                    notificationBuilder.setContent(remoteViews);
                }

                notificationBuilder.setSmallIcon(notificationIcon);
            }

            // Marks the updated notification ongoing, unlike buildNotification, which sets it not
            // ongoing.
            notificationBuilder.setOngoing(true).setAutoCancel(false);

        } catch (Exception e) {
            FileLogger.logError(logTag, "updateForegroundNoti: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Must run before buildNotification; a null RemoteViews selects the plain title and text
     * layout.
     */
    public void setNotificationConfig(String iAppName, int iIcon, RemoteViews iRemoteViews) {
        appName = iAppName;
        notificationIcon = iIcon;
        remoteViews = iRemoteViews;
    }

    // Within the delay window after an update, only the latest message is kept and shown once the window ends.
    public void showNotification(String message, long delay) {
        FileLogger.logSilently(logTag, "updateNoti....... msg : " + message + ", delay : " + delay);
        long currentTime = System.currentTimeMillis();
        // Example with delay 2000: a call at t=0 shows its message and sets nextUpdateTime to
        // 2000. Calls at t=500 and t=900 only overwrite reservedMessage, so the t=900 message
        // appears when the thread wakes near t=2100.
        if (nextUpdateTime == 0 || nextUpdateTime <= currentTime) {
            nextUpdateTime = currentTime + delay;
            // Cleared before showing, so a message reserved in the previous window is dropped once
            // a newer message is shown directly.
            reservedMessage = "";
            updateForegroundNotification(message);
            // Returning here leaves nextUpdateTime advanced without starting the delayed thread,
            // so messages reserved in this window appear only through a later call after the
            // window ends.
            if (notificationBuilder == null) {
                FileLogger.logError(logTag, "falied update, get foreground noti Builder :" + notificationBuilder);
                return;
            }
            FileLogger.logSilently(logTag, "!!!!! update foreground noti msg : " + message + ", delay : " + delay);
            // The same notificationId is reused, so each call replaces the shown notification
            // instead of adding one.
            notificationManager.notify(notificationId, notificationBuilder.build());
            scheduleReservedUpdate(delay);
        } else {
            reservedMessage = message;
            FileLogger.logSilently(logTag, "reserved foreground noti message : " + reservedMessage);
        }
    }

    /**
     * this.message refers to the static field, so the value is shared like the other settings;
     * unlike setNotificationConfig, this leaves remoteViews unchanged.
     */
    public void setNotificationInfo(final String title, final String message, final int iconRes) {
        appName = title;
        this.message = message;
        notificationIcon = iconRes;
        FileLogger.logInfo(logTag, title + " " + message + " " + iconRes);
    }
    /**
     * Cancels the notification and drops the builder, which makes later updates stop early, then
     * stops the service whether or not appContext was set.
     */
    public void clearNotification() {
        FileLogger.logSilently(logTag, "clear notification");
        if (appContext != null) {
            try {
                notificationManager.cancel(notificationId);
                notificationBuilder = null;
            } catch (Exception e) {
                FileLogger.logError(logTag, "### clearNotification: " + e.getMessage());
                e.printStackTrace();
            }
        }

        stopSelf();
    }

    /**
     * Delay 0 shows the message at once, unless a window from an earlier delayed call is still
     * open; in that case it becomes the reserved message.
     */
    public void updateNotificationMessage(String message) {
        showNotification(message, 0);
    }

    /**
     * Promotes the service to the foreground with a freshly built notification; when building
     * returns null, nothing is started and only a log entry remains.
     */
    public final void showForegroundNotification() {
        try {
            notification = buildNotification();

            if (notification != null){
                startForeground(notificationId, notification);
                FileLogger.logSilently(logTag, "start foreground noti");
            }else{
                FileLogger.logError(logTag, "falied show, get foreground noti " + notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logError(logTag, "catch, get foreground noti " + notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        FileLogger.logSilently(logTag, "Service On Bind");
        if (listener != null) {
            listener.onServiceBind();
        }

        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            if (appContext != null) {

                FileLogger.logError(logTag, "Context is not null start init(context)");

                SupremaAc.getInstance().init(appContext);
            } else {
                FileLogger.logError(logTag, "Service Context is null");

                System.exit(0);
            }
            FileLogger.logSilently(logTag, "Service onCreate. context:" + appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileLogger.logError(logTag, "Service Destory");

        if (listener != null) {
            listener.onServiceDestroy();
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.deleteNotificationChannel(channelId);
            }
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        try {
            FileLogger.logSilently(logTag, "Service command start. intent:" + intent + " flags: " + flags + " startId: " + startId);

            action = intent.getAction();

            // The listener gets the start intent only when the intent carries an action.
            if (listener != null) {
                FileLogger.logSilently(logTag, "Call Service command Interface");
                if (action != null) {
                    listener.onServiceCommand(intent, flags, startId);
                }

            }
            if (appContext == null) {
                appContext = getApplicationContext();
            } else {
                FileLogger.logError(logTag, "mContext is not null");
            }

            String extraString = intent.getStringExtra("service");
            FileLogger.logSilently(logTag, "extraString : " + extraString);
            // The init extra builds and starts the foreground notification; any other start with a
            // custom layout configured shows the intent's action through the rate-limited path.
            if (extraString != null && extraString.equals("SupremaAc_init")) {
                FileLogger.logSilently(logTag, "call showForegroundNoti");
                showForegroundNotification();
            } else {
                if (remoteViews != null) {
                    FileLogger.logSilently(logTag, "call updateNotificationMessage");
                    updateNotificationMessage(action);
                }
            }

            return START_NOT_STICKY;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return START_NOT_STICKY;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
}
