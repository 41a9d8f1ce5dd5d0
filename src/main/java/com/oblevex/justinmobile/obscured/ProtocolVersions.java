/*
 * Lists the lock protocol versions this code supports, builds the session handler for a version,
 * and builds the intent filter of BLE broadcast actions, including the four that
 * BleConnectionHandler.onReceive2 handles.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;
import android.content.IntentFilter;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;

public class ProtocolVersions {
	private static Logger LOG = LoggerFactory.getLogger(ProtocolVersions.class);

	public static IntentFilter createIntentFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.oblevex.bluetooth.ACTION_GATT_CONNECTED");
		filter.addAction("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED");
		filter.addAction("com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED");
		filter.addAction("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR");
		filter.addAction("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE");
		filter.addAction("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED");
		return filter;
	}

	public static BleComponent createVersionHandler(final String version,
											   final Context context,
											   final JustinBleService bleService,
											   final OperationCallback callbacks,
                                               final ConnectionState state) {
		// Matching is exact: "0100" and "0200" get different handler classes, and any other
		// version returns null, after which BleConnectionHandler fires disconnect instead of
		// starting a handler.
		switch (version) {
			case "0100":
				LOG.debug("SALTO_BLUETOOTH_VERSION_0100");
				return new MobileKeyBleSession(context, bleService, callbacks, state);
			case "0200":
				LOG.debug("SALTO_BLUETOOTH_VERSION_0200");
				return new BleStackHandler(context, bleService, callbacks, state);
			default:
				return null;
		}
	}

	public static final String[] SUPPORTED_VERSIONS = {
			"0100",
			"0200",
	};

	public static boolean isSupportedVersion(final String version) {
		// Comparison ignores case and only checks membership; createVersionHandler needs a case
		// for each entry added here, or a supported version still yields null.
		for (int i = ProtocolVersions.SUPPORTED_VERSIONS.length - 1; i >= 0; i--) {
			if (ProtocolVersions.SUPPORTED_VERSIONS[i].equalsIgnoreCase(version)) {
				return true;
			}
		}

		return false;
	}
}
