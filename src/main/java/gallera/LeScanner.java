/*
 * Scans for Bluetooth LE advertisements using the adapter's start and stop LE scan calls, and
 * passes on those whose advertised service UUID matches a registered lock service UUID. Each
 * adapter callback goes to handleAdvertisement, which stamps the hit with elapsed realtime and
 * posts it to scanExecutor. On the executor, a ScanResultData is built, dispatched, and then its
 * listeners are notified. A screen receiver suspends scanning when the screen turns off and
 * schedules an immediate scan when it turns on.
 */
package gallera;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;

import com.assaabloy.mobilekeys.api.ble.util.ScreenOnOffReceiver;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;

import java.util.UUID;

import logging.RequestBuilder;

import org.slf4j.a_2;

@TargetApi(18)
public class LeScanner extends ScannerBase implements ScreenOnOffReceiver.ScreenOnOffListener {
    private static final RequestBuilder LOG = a_2.i(LeScanner.class);
    /**
     * One callback instance is kept for the scanner's lifetime because stopLeScan only stops a
     * scan started with the same callback object.
     */
    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override // android.bluetooth.BluetoothAdapter.LeScanCallback
        public final void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bArr) {
            LeScanner.this.forwardScanResult(bluetoothDevice, i, bArr);
        }
    };
    private final ScreenOnOffReceiver screenReceiver;

    public LeScanner(Context context, ScanEnvironment scanEnvironment, ScanLifecycle scanLifecycle, ReaderConfig readerConfig) {
        super(context, scanEnvironment, scanLifecycle, readerConfig);
        this.screenReceiver = new ScreenOnOffReceiver(this, context);
    }

    private void processScanResult(BluetoothDevice bluetoothDevice, int i, byte[] bArr, long j) {
        try {
            // A SecurityException from building or dispatching drops this result, so no listeners
            // are notified for it.
            ScanResultData create = ScanResultData.create(bluetoothDevice.getAddress(), i, bArr, j);
            dispatchResult(create);
            create.notifyListeners();
        } catch (SecurityException e) {
            e.getMessage();
        }
    }

    private void forwardScanResult(BluetoothDevice bluetoothDevice, int i, byte[] bArr) {
        handleAdvertisement(bluetoothDevice, i, bArr);
    }

    // Hands the advertisement on for every lock service whose UUID matches the advertised one.
    private void handleAdvertisement(BluetoothDevice bluetoothDevice, int i, byte[] bArr) {
        UUID extractUuid = VendorDataStore.extractUuid(bArr);
        // The time is read on the callback thread before posting, so a queued result carries its
        // detection time rather than its processing time.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // If several registered pairs share the advertised service UUID, the same advertisement is
        // posted once for each match.
        for (UuidPair uuidPair : uuidRegistry.lockServiceCodeUuids().values()) {
            if (uuidPair.getServiceUuid().equals(extractUuid)) {
                scanExecutor.post(() -> processScanResult(bluetoothDevice, i, bArr, elapsedRealtime));
            }
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public boolean stopScan() {
        try {
            BluetoothAdapter adapter = getAdapter();
            if (adapter != null) {
                adapter.stopLeScan(this.scanCallback);
            }
        } catch (Exception e) {
        }
        // Returns true even when there is no adapter or stopping throws.
        return true;
    }

    @Override
    public boolean canScan() {
        // Scanning needs all three: Bluetooth on, the required permissions granted, and the
        // scanner not suspended.
        return isBluetoothEnabled() && PermissionChecker.hasPermission(this.requiredPermissions) && !isSuspended();
    }

    @Override
    public void release() {
        this.screenReceiver.unRegister();
    }

    @Override
    public void onSuspend() {
    }

    @Override
    public boolean startScan() {
        try {
            // Any exception gives false, including one raised when getAdapter returns null.
            return getAdapter().startLeScan(this.scanCallback);
        } catch (SecurityException e) {
            e.getMessage();
            return false;
        } catch (Exception e2) {
            e2.getMessage();
            return false;
        }
    }

    @Override
    public void restartScan() {
        super.restartScan();
        // The receiver is unregistered before it is registered again, so a restart leaves exactly
        // one registration.
        this.screenReceiver.unRegister();
        this.screenReceiver.register();
    }

    @Override
    public void onDestroy() {
        this.screenReceiver.unRegister();
    }

    @Override
    public void onScreenOff() {
        suspendScan();
    }

    @Override
    public void onScreenOn() {
        // A zero delay schedules the scan to start at once.
        scheduleScan(0L);
    }
}
