/*
 * Wraps one scanned BLE device with its signal strength and an optional parsed advertisement
 * frame.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothDevice;

public class ScanResult2 {
	private final BluetoothDevice device;
	private final Integer rssi;
	private StatusFrame scanRecord;

	public ScanResult2(final BluetoothDevice device, final int rssi, final StatusFrame scanRecord) {
		this.device = device;
		this.rssi = rssi;
		this.scanRecord = scanRecord;
	}

	public Integer getRssi() {
		return this.rssi;
	}

	public String getAddress() {
		return this.device.getAddress();
	}

	public boolean hasScanRecord() {
		return this.scanRecord != null && this.scanRecord.isValidHeader();
	}

	public String getName() {
		return this.device.getName();
	}

	/**
	 * A result with no valid frame counts as usable; with one, its command byte must be 1 or 2 and
	 * isNear must hold.
	 */
	public boolean isUsable() {
		return !hasScanRecord() ||
				(
						(
								this.scanRecord.getCommandByte() == 1 ||
								this.scanRecord.getCommandByte() == 2
						) &&
						this.scanRecord.isNear()
				);
	}
}
