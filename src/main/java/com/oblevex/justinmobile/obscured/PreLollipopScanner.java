/*
 * Scanner for API level 18 and up that uses the adapter's legacy startLeScan and stopLeScan calls.
 * Each reported device, signal strength and raw scan record is forwarded to the base class through
 * onScanResult3.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Class that handles pre Lollipop BLE scanning
 */
@TargetApi(18)
final class PreLollipopScanner extends BaseBleScanner {

    private Logger log = LoggerFactory.getLogger(PreLollipopScanner.class);

    PreLollipopScanner(final Context context, BluetoothManager bleManager) throws JustinException {
        super(context, bleManager);
    }

    /**
     * The same callback instance is passed to both startLeScan and stopLeScan, since stopLeScan
     * stops only the scan registered with that callback.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            onScanResult3(rssi, device, scanRecord);
        }
    };

    @Override
    public void onScanStarted() {
        log.debug("Starting pre Lollipop scanning...");
        bluetoothAdapter.startLeScan(scanCallback);
    }

    @Override
    public void onScanStopped() {
        bluetoothAdapter.stopLeScan(scanCallback);
    }
}
