/*
 * Tracks whether the device has a connected network and tells one listener about each change. init
 * keeps a context and records the current state, and register subscribes the receiver to
 * connectivity broadcasts. On each broadcast the receiver works out the type again and calls the
 * listener with true for 1 and false for 0. getNetworkType returns 0 until init has run, and
 * register and unregister do nothing without a context, so init must come first.
 */
package mitavik.crypto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrevo.android.libsupremaac.SupremaAc;

/**
 * Watches the device's connectivity for the access SDK. Network type 1 means online, 0 offline;
 * a registered listener hears each change.
 */
public class NetworkMonitor {
    public static final String TAG = NetworkMonitor.class.getSimpleName();

    public static NetworkMonitor instance = null;

    public Context context = null;
    public SupremaAc.NetworkChangeListener listener = null;
    public boolean registered = false;
    public int lastType = 0;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can repeat for the same state, so comparing with lastType passes on only
            // real changes, such as 0 to 1 after reconnecting.
            int type = getNetworkType();
            if (type != lastType) {
                lastType = type;
                FileLogger.logSilently(TAG, "network type: " + type);
                if (listener != null) {
                    listener.onResult(type == 1);
                }
            }
        }
    };

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    public void init(Context ctx) {
        // The application context is kept because this singleton outlives the activity that calls
        // init.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        lastType = getNetworkType();
    }

    public void register() {
        if (context != null && !registered) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void unregister() {
        if (context != null && registered) {
            // The registered flag keeps this from running for a receiver that is not registered,
            // which the platform rejects with an exception.
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    /** 1 while a network is connected, else 0 (also before init). */
    public int getNetworkType() {
        if (context == null) {
            return 0;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    public void setListener(SupremaAc.NetworkChangeListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }
}
