/*
 * Handles broadcasts whose "REQUEST" extra is "ALARM_START" by restarting the shared BLE scan;
 * other requests are only logged.
 */
package com.belrevo.android.libsupremaac.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ble.BleController;
import mitavik.crypto.FileLogger;

public class ScanAlarmReceiver extends BroadcastReceiver {
    public final String logTag = ScanAlarmReceiver.class.getSimpleName();

    private void startScan(Context context, Intent intent) {
        FileLogger.logSilently(logTag, "Start scan (alarm)");
        BleController.getInstance().restartScan();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String request = intent.getStringExtra("REQUEST");
        FileLogger.logInfo(logTag, "onReceive: " + request);

        // A missing extra does nothing, since switching on a null string would throw.
        if (request != null) {
            switch (request) {
                case "ALARM_START":
                    startScan(context, intent);
                    break;

                default:
                    FileLogger.logSilently(logTag, "unknown request: " + request);
                    break;
            }
        }
    }
}
