/*
 * Picks a BLE scanner implementation by platform version when a scan session starts, and keeps it
 * so that later calls can stop it or clear its device list. Until connect has run, disconnect and
 * release do nothing because no scanner exists yet.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public class BleSessionController {

    private Context context;
    private BaseBleScanner scanner;

    public void disconnect() {
        if (scanner != null) {
            scanner.stop();
        }
    }

    public interface SessionListener {
        void onResult(ScanResult2 result);
    }

    public BleSessionController(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new scanner and replaces the stored one without stopping the previous
     * one, then starts scanning for the given number of seconds and reports results to the
     * listener.
     */
    public void connect(int seconds, SessionListener listener) throws JustinException {

        BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        if (SdkVersion.isLollipopOrNewer()) {
            scanner = new BleLollipopScanner(context, mBluetoothManager);
        } else {
            scanner = new PreLollipopScanner(context, mBluetoothManager);
        }

        scanner.startScan(seconds, listener);
    }

    public void release() {
        if (scanner != null) {
            scanner.resetDeviceList();
        }
    }
}
