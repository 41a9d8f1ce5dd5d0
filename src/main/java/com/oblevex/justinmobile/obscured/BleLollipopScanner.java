/*
 * Runs BLE scanning through the API 21 BluetoothLeScanner for the BaseBleScanner base class.
 * onScanStarted starts a low-latency scan with no filters. Every single or batched result passes
 * through one handler, which forwards the RSSI, the device and the raw advertisement bytes to
 * onScanResult3. onScanStopped stops the scan with the same callback object.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.ArrayList;
import java.util.List;

@TargetApi(21)
final class BleLollipopScanner extends BaseBleScanner {

	private Logger logger2 = LoggerFactory.getLogger(BleLollipopScanner.class);

	BleLollipopScanner(Context context, BluetoothManager bluetoothManager)
			throws JustinException {
		super(context, bluetoothManager);
	}

	@Override
	public void onScanStarted() {

		BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();

		ScanSettings settings = new ScanSettings.Builder()
				.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();

		// An empty filter list puts no filter on the scan, so every advertisement seen is
		// reported.
		List<ScanFilter> filters = new ArrayList<ScanFilter>();
		
		logger2.debug("Starting post Lollipop scanning...");

		scanner.startScan(filters, settings, scanCallback);

	}

	@Override
	public void onScanStopped() {

		BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();

		// getBluetoothLeScanner can return null when Bluetooth is off, and stopping is then
		// skipped.
		if (scanner != null) {
			scanner.stopScan(scanCallback);
		}

	}

	/**
	 * Kept in a field because stopScan must receive the same callback instance that startScan
	 * registered.
	 */
	private ScanCallback scanCallback = new ScanCallback() {
		
		private void handleResult(ScanResult result) {

			int rssi = result.getRssi();
			BluetoothDevice device = result.getDevice();

			ScanRecord scanRecord = result.getScanRecord();

			// Results without a scan record or raw bytes are dropped, since onScanResult3 is
			// handed the advertisement payload.
			if (scanRecord == null || scanRecord.getBytes() == null) {
				return;
			} else {
				byte[] buffer = scanRecord.getBytes();
				onScanResult3(rssi, device, buffer);
			}
		}
		
		@Override
		public void onBatchScanResults(List<ScanResult> results) {

			for (ScanResult result : results) {
				handleResult(result);
			}
		}

		@Override
		public void onScanFailed(int errorCode) {
			super.onScanFailed(errorCode);
		}

		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			super.onScanResult(callbackType, result);

			handleResult(result);

		}

	};

}
