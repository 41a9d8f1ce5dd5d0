/*
 * Scans for BLE lock peripherals and picks one to use. Subclasses start and stop the platform scan
 * in onScanStarted and onScanStopped, and pass each advertisement to onScanResult3. That method
 * parses the advertising fields, computes a pathloss from the advertised or default transmit
 * power, and posts accepted peripherals to the main thread to be added to deviceList. startScan
 * arms scanTask on the main looper; every 500 ms it inspects the list and ends the scan when a
 * peripheral is close enough, after ten checks with any peripheral, or at the timeout. finishScan
 * then hands the first entry after sorting, or null, to the SessionListener.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BaseBleScanner
 * Root class with common methods of all BLE scanner classes
 */
abstract class BaseBleScanner {

    private Logger logger = LoggerFactory.getLogger(BaseBleScanner.class);

    // Interval between two checks of the scan results, in ms
    private static final long scanDelay = 500;

    // A peripheral with a pathloss at or below this level ends the scan at once
    private static final float pathlossFilter = 50.0f;
    // Number of checks after which the scan ends if any peripheral was found
    private float connectScanCount = 10.0f;
    private Context context;

    BluetoothAdapter bluetoothAdapter;
    private Handler handler;
    /**
     * Number of 500 ms checks that fit in the requested scan duration; for example, 3000 ms gives
     * 6.0. scanTask compares it with scanCount.
     */
    private float timeoutScans;
    /**
     * Checks done since startScan, which resets it to 0.
     */
    private int scanCount;
    private ScanSession.SessionListener callback;

    /**
     * Gate read by onScanResult3, by its posted runnable and by scanTask; stopScan and finishScan
     * clear it, so late results and pending checks are dropped.
     */
    private AtomicBoolean scanning = new AtomicBoolean();

    private ScanResultAdapter deviceList;

    /**
     * Base BLE Scanner
     * @param context application context
     * @param bluetoothManager BluetoothManager instance
     */
    BaseBleScanner(Context context, BluetoothManager bluetoothManager) throws JustinException {

        this.context = context;

        // If the android device has no support for BLE
        if (bluetoothManager == null) {
            throw new JustinException(403);
        }

        // Gets the reference to the Bluetooth Adapter
        this.bluetoothAdapter = bluetoothManager.getAdapter();
        // A null adapter is reported with the same code as a missing manager.
        if (bluetoothAdapter == null) {
            throw new JustinException(403);
        }

        // An adapter that is switched off fails with 405 before any scan can start.
        if (!bluetoothAdapter.isEnabled()) {
            throw new JustinException(405);
        }

        // Location services must be on when runtime location permission applies, which means the
        // app targets API 23+ and SdkVersion.isAtLeastM passes; the code thrown is 505 on API 29
        // and above and 502 below.
        if (LocationPermissionUtils.requiresLocationPermission(context) && !isGpsEnabled()) {
            if (Build.VERSION.SDK_INT >= 29) {
                throw new JustinException(505);
            }
            throw new JustinException(502);
        }

        if (deviceList == null) {
            deviceList = new ScanResultAdapter();
        } else {
            deviceList.clear();
        }
    }

    /**
     * Returns false when there is no LocationManager or when the provider query throws, so either
     * case makes the constructor reject the scanner as if GPS were off.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProviderEnabled = false;
        if (locationManager != null) {
            try {
                gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ignored) {
            }
        }

        return gpsProviderEnabled;
    }

    /**
     * Subclass hooks for the platform scan; stopScan and finishScan both call onScanStopped.
     */
    public abstract void onScanStarted();
    public abstract void onScanStopped();

    /**
     * Ends the scan without notifying the SessionListener, unlike finishScan, and empties the
     * list. Removing scanTask drops the pending check.
     */
    private void stopScan() {
        scanning.set(false);
        this.onScanStopped();
        deviceList.clear();
        if (handler != null) {
            handler.removeCallbacks(scanTask);
        }
    }

    /**
     * Sorts ascending by getRssi, so finishScan reports the entry with the smallest value; lists
     * with 0 or 1 entries are left as they are.
     */
    private void sortDevices() {
        if (deviceList != null && deviceList.getCount() > 1) {
            deviceList.sort(new Comparator<ScanResult2>() {
                @Override
                public int compare(ScanResult2 item1, ScanResult2 item2) {
                    return item1.getRssi().compareTo(item2.getRssi());
                }
            });
        }
    }

    public void stop() {
        stopScan();
    }

    /**
     * Filters one advertisement. Results that arrive while not scanning, or with a non-negative
     * RSSI, are ignored. A peripheral is accepted if its type 7 field equals the legacy
     * identifier, or if its type 255 field parses to a status frame with a valid header. A
     * near-flagged frame from a non-legacy peripheral is then rejected when its pathloss exceeds
     * 50.
     */
    void onScanResult3(int rssi, final BluetoothDevice device, byte[] signalPacket) {
        boolean shouldAdd = false;
        if (!scanning.get() || rssi >= 0) {
            return;
        }
        logger.debug(String.format(Locale.US,"New LE Device: %s @ %d %s",
                device.getName(),
                rssi,
                device.getAddress()));

        // Split the scan record into its advertising fields, keyed by field type
        SparseArray<AdStructure> fields = AdStructure.parse(signalPacket);

        if (fields.size() == 0) {
            logger.debug("Scan Record Empty");
        } else {
            logger.debug("Scan Record: " + fields);
        }

        boolean isLegacyDevice = false;
        boolean isProximityDevice = false;
        // Default transmit power used when there is no type 10 field; for example, an RSSI of -70
        // then gives a pathloss of -8 - (-70) = 62.
        int txPower = -8;

        // Legacy devices are recognised by the content of their type 7 field
        if (fields.get(7) != null &&
            Arrays.equals(ScanFilters.Legacy.IDENTIFIER,
                AdStructure.getData(fields.get(7)))) {
            logger.debug("Found legacy device");
            shouldAdd = true;
            isLegacyDevice = true;
        }

        // Extract transmission power level to estimate their path loss
        if (fields.get(10) != null) {
            txPower = AdStructure.toInt(fields.get(10));
        }

        StatusFrame statusFrame = null;

        if (fields.get(255) != null) {
            statusFrame = AdStructure.toStatusFrame(fields.get(255));
            isProximityDevice = statusFrame != null && statusFrame.isValidHeader();

            if (isProximityDevice) {
                logger.debug("Found manufacturer data");
                shouldAdd = true;
                // From here the flag means "near", so only near-flagged frames face the pathloss
                // check below; a valid frame that is not near stays accepted whatever its
                // pathloss.
                isProximityDevice = statusFrame.isNear();
            }
        }

        // With txPower -8 and RSSI -55 the pathloss is 47, under the filter, so a near frame is
        // kept; at RSSI -60 it is 52 and the frame is dropped.
        int pathloss = txPower - rssi;
        if (!isLegacyDevice && isProximityDevice && pathloss > pathlossFilter) {
            logger.debug("Proximity WR detected, ignoring peripheral");
            shouldAdd = false;
        }

        if (shouldAdd && scanning.get()) {

            final StatusFrame finalStatusFrame = statusFrame;
            // The entry is built with the pathloss, not the raw RSSI, in its RSSI position.
            final int finalRssi = pathloss;
            // The list is changed only on the main looper, the same thread scanTask runs on, so
            // adds and checks never interleave.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ScanResult2 result = new ScanResult2(
                            device,
                            finalRssi,
                            finalStatusFrame);

                    // scanning is checked again because the scan may have finished between posting
                    // and running.
                    if (scanning.get() && result.isUsable()) {
                        deviceList.addUnique(result);
                        deviceList.notifyDataSetChanged();
                        logger.debug("Added device: " + device.getName());
                    }
                }
            });
        }
    }

    /**
     * Start scanning as standalone listener
     * @param scanDuration The maximum time the scanner will run before automatically stopping
     */
    public void startScan(final int scanDuration, final ScanSession.SessionListener callback) {

        this.callback = callback;
        if (deviceList != null) {
            deviceList.clear();
        }

        // For example, scanDuration 5000 gives timeoutScans 10.0, equal to connectScanCount. Any
        // shorter duration lets the timeout branch in scanTask fire first, which clears
        // peripherals that were found only above the threshold.
        scanCount = 0;
        timeoutScans = (scanDuration) / (float) scanDelay;

        handler = new Handler(Looper.getMainLooper());
        // The first check runs 500 ms after this call, on the main looper.
        handler.postDelayed(scanTask, scanDelay);
        scanning.set(true);
        onScanStarted();
    }

    /**
     * Performs one check of deviceList and reschedules itself every 500 ms until one of three
     * exits calls finishScan.
     */
    private Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            if (!scanning.get()) {
                return;
            }
            logger.debug("CALLED RUNNABLE: " + scanCount);
            boolean finishScan = false;
            for(int i = 0; i < deviceList.getCount(); i++) {
                int item = deviceList.getItemKind(i);
                // Any value at or below 50 ends the scan once the loop completes; the loop still
                // logs every entry.
                if (item <= pathlossFilter) {
                    logger.debug(String.format(Locale.US,"FOUND UNDER THRESHOLD: %d Address: %s",
                        item,
                        deviceList.getEntry(i).getAddress()));
                    finishScan = true;
                } else {
                    logger.debug(String.format(Locale.US,"FOUND OVER THRESHOLD: %d Address: %s",
                            item,
                            deviceList.getEntry(i).getAddress()));
                }
            }

            if (finishScan) {
                // There is at least one peripheral with a pathloss at or below pathlossFilter
                // So we finish the scanning process
                finishScan();
            }
            else{
                scanCount++;
                // Example: with scanDuration 8000, timeoutScans is 16, so a scan with any
                // peripheral still ends at the 10th check, about 5000 ms, with the best entry.
                if(scanCount >= connectScanCount && deviceList.getCount() > 0){
                    // After connectScanCount scans with no peripherals below pathlossFilter,
                    // we connect to the most pathloss/highest RSSI peripheral
                    logger.debug(String.format(Locale.US, "FOUND peripherals OVER pathloss and " +
                            "connecting to the highest after %dms", (int)scanDelay*(int)connectScanCount));
                    finishScan();
                }
                else if(scanCount >= timeoutScans) {
                    // After timeoutScans scans with no peripherals below pathlossFilter,
                    // we consider there is not any peripheral in scan range
                    logger.debug("NO peripherals FOUND BELOW pathloss");
                    // Clearing first makes finishScan report null.
                    deviceList.clear();
                    finishScan();
                }
                else{
                    handler.postDelayed(scanTask, scanDelay);
                }
            }
        }
        // Performs the same shutdown as stopScan, except that the list is kept and sorted, and its
        // first entry, or null when it is empty, goes to the SessionListener.
        private void finishScan() {
            scanning.set(false);
            logger.debug("Finished Scanning");
            onScanStopped();
            handler.removeCallbacks(this);
            if (callback != null) {
                if (deviceList == null || deviceList.getCount() <= 0) {
                    callback.onResult(null);
                } else {
                    sortDevices();
                    callback.onResult(deviceList.getEntry(0));
                }
            }
        }
    };

    /**
     * Swaps in a new empty adapter. Results posted afterwards land in the new adapter, because the
     * runnable reads the field when it runs.
     */
    public void resetDeviceList() {
        this.deviceList = new ScanResultAdapter();
    }
}
