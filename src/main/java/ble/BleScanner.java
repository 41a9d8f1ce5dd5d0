/*
 * Runs filtered BLE scans through a process-wide singleton and forwards results to one listener at
 * a time. startScan2 stores the listener in the static currentAdvData and asks checkScanRate
 * whether another start is allowed. startLeScan2 then registers a single shared ScanCallback that
 * passes results or failures to whichever listener is current. A non-null currentAdvData means a
 * scan is active; stopScan3 and a scan failure clear it, which lets the next startScan2 start
 * again. checkScanRate and isScanTooFast share lastScanTime and scanTimestamps to throttle starts.
 */
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import mitavik.crypto.FileLogger;

import com.belrevo.android.libsupremaac.SupremaAc;

import java.util.ArrayList;
import java.util.List;

public class BleScanner {

    public String tag = BleScanner.class.getSimpleName();
    public static BleScanner instance;

    public int scanMode = SupremaAc.AC_USER;
    public static long lastScanTime;
    /**
     * Accepted start times in milliseconds, oldest first; checkScanRate leaves at most four here
     * between calls.
     */
    public List<Long> scanTimestamps = new ArrayList<>();
    public static BluetoothAdapter bluetoothAdapter;
    public static ScanCallback scanCallback;
    public static ScanListener currentAdvData;
    public static ScanState lastScanState;
    public List<ScanFilter> scanFilters;
    public ScanSettings scanSettings;


    public BleScanner(){
        System.currentTimeMillis();
        // Below API 23 neither settings nor filters are built, and startLeScan2 does nothing on
        // those versions either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setMatchMode(ScanSettings.MATCH_MODE_STICKY)
                    .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
                    .build();

            scanFilters = new ArrayList<>();
            // Each filter matches one 16-bit service UUID written in the Bluetooth base UUID form,
            // and a device matching any one of them is reported.
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a9dd-0000-1000-8000-00805f9b34fb")).build());
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000feed-0000-1000-8000-00805f9b34fb")).build());
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a001-0000-1000-8000-00805f9b34fb")).build());
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a004-0000-1000-8000-00805f9b34fb")).build());
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000af0b-0000-1000-8000-00805f9b34fb")).build());
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000cafe-0000-1000-8000-00805f9b34fb")).build());
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000ffff-0000-1000-8000-00805f9b34fb")).build());
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a002-0000-1000-8000-00805f9b34fb")).build());
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000fffe-0000-1000-8000-00805f9b34fb")).build());
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a003-0000-1000-8000-00805f9b34fb")).build());
        }
    }

    public static BleScanner getInstance(){
        // The adapter is fetched only when the singleton is first built; refreshScanAdapter
        // replaces it later.
        if(instance == null){
            instance = new BleScanner();
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return instance;
    }

    public ScanState startScan2(int scanMode, ScanListener advData){
        // While a listener is active, the new listener is ignored and the previous state is
        // returned with started forced to true.
        if(currentAdvData != null){
            lastScanState.started = true;
            return lastScanState ;
        }
        FileLogger.logWarning(tag, "start ble scan");
        currentAdvData = advData;
        this.scanMode = scanMode;
        lastScanState = checkScanRate();
        if(lastScanState.started){
            FileLogger.logInfo(tag, "ScanAdapter - startLeScan()");
            startLeScan2(this.scanMode);
        } else {
            // Clearing the listener after a refused start lets the next call try again.
            currentAdvData = null;
        }
        return lastScanState;
    }

    public final void startLeScan2(int scanMode){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(isBluetoothLeAvailable() && currentAdvData != null) {
                // The callback is created once and reused across scans, so stopScan3 and
                // refreshScanAdapter can stop it by the same reference.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (scanCallback == null)) {
                    scanCallback = new ScanCallback() {
                        @Override
                        public void onScanFailed(int errorCode) {
                            super.onScanFailed(errorCode);
                            FileLogger.logSilently(tag, "scan Failed ... " + errorCode);
                            // The listener is cleared after a failure, so a later startScan2 is
                            // not treated as already running.
                            if (getCurrentAdvData() != null)
                                getCurrentAdvData().onScanFailed2(errorCode);
                            setCurrentAdvData(null);
                            // On registration failure the adapter is recreated
                            if(errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                                getInstance().refreshScanAdapter();
                            }
                        }

                        @Override
                        public void onScanResult(int callbackType, ScanResult result) {
                            super.onScanResult(callbackType, result);
                            try{
                                if(getCurrentAdvData() != null){
                                    // Exceptions thrown by the listener are logged and not passed
                                    // back into the scanner.
                                    getCurrentAdvData().onScanResult2(result);
                                }
                            }catch (Exception e){
                                FileLogger.logWarning(tag, "onScan Failed, [" + getCurrentAdvData() + "] [" + result + "]" + e.getMessage());
                            }
                        }
                    };
                }
                // The scanMode argument is only logged; the settings built in the constructor
                // decide how the scan runs.
                bluetoothAdapter.getBluetoothLeScanner().startScan(scanFilters, scanSettings, scanCallback);
                FileLogger.logSilently(tag, "try scan start: " + scanMode);
            }else{
                FileLogger.logWarning(tag, "Scan member not init, "+ bluetoothAdapter  +", "+ currentAdvData);
            }
        }
    }

    public final boolean isBluetoothLeAvailable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null;
        }
        return false;
    }

    public final boolean isScanTooFast(){
        long utc = System.currentTimeMillis();
        // Starts within 500 ms of the last accepted one are refused. lastScanTime changes only on
        // acceptance, so refused attempts do not push the window forward.
        if(utc - lastScanTime < 500){
            FileLogger.logError(tag, "utc - mLastScanUtc = "+ String.valueOf(utc - lastScanTime));
            return true;
        }
        lastScanTime = utc;
        return false;
    }

    public final long elapsedSinceLastScan(){
        long diff = System.currentTimeMillis();
        try {
             // Measures from the oldest kept start. With an empty list the lookup throws, and the
             // raw current time is returned, which exceeds the 31 s threshold.
             diff = diff - scanTimestamps.get(0);
        }catch (Exception e){}
        return diff;
    }

    public void refreshScanAdapter(){
        try{
            FileLogger.logSilently(tag, "refresh Scan Adapter");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

                // The shared callback is stopped before the adapter reference is replaced, while
                // the old adapter's scanner is still reachable.
                if(scanCallback != null) bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                bluetoothAdapter.cancelDiscovery();

                bluetoothAdapter = null;
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }

        }catch (Exception e){
            FileLogger.logError(tag, ""+e.getMessage());
        }
    }

    /**
     * Works as a sliding window over accepted starts: a fifth start is allowed only when the
     * oldest of the four kept times is more than 31 s old. Example: starts at 0, 5, 10 and 15 s;
     * at 20 s the new entry is removed and the start refused. At 32 s the 0 s entry is dropped and
     * the start proceeds, leaving 5, 10, 15 and 32.
     */
    public final synchronized ScanState checkScanRate(){
        FileLogger.logSilently(tag, "scanTimeChecker : " + elapsedSinceLastScan() + ", size : " + scanTimestamps.size());

        ScanState result = new ScanState();

        try {
            if(isScanTooFast()) {
                result.started = false;
                FileLogger.logError(tag, "ScanStart too fast");
                return result;
            }

            // A start refused below has already passed isScanTooFast, so it has still moved
            // lastScanTime.
            scanTimestamps.add(lastScanTime);

            int startIndex = scanTimestamps.size();
            long latestResult = elapsedSinceLastScan();

            // 4번나가고 5번째 조건을 탄다.
            result.started = true;
            if(startIndex == 5){
                if(latestResult > 31000) {
                    FileLogger.logInfo(tag, "full index remove 0");
                    scanTimestamps.remove(0);      // 스캔결과에  31초 이상이면 [ 0 ] 삭제
                }
                else {
                    scanTimestamps.remove(4);      // 스캔결과에 31초 이하면 [ 4 ] 삭제하고
                    FileLogger.logInfo(tag, "term error remove last : " + 5 + ", size: " + scanTimestamps.size());
                    result.started = false;        // 스캔 중지 하도록 리턴한다.
                }
            }else{
                FileLogger.logInfo(tag, "index added : "+ startIndex);
            }
        }catch (Exception e){
            // Any exception refuses the start.
            e.getMessage();
            e.printStackTrace();
            result.started = false;
        }

        return result;
    }

    public void stopScan3() {
        // The listener is cleared first, so results still delivered to the shared callback are
        // dropped.
        currentAdvData = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isBluetoothLeAvailable()) {
            FileLogger.logInfo(tag, "stop ble scan");
            if(scanCallback != null) bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
    }

    public static ScanListener getCurrentAdvData() {
        return currentAdvData;
    }

    public static ScanListener setCurrentAdvData(ScanListener currentAdvData) {
        return BleScanner.currentAdvData = currentAdvData;
    }

    public void enableBluetooth(){
        // Only asks the adapter to turn on, and does nothing when no adapter was found.
        if(bluetoothAdapter != null && !bluetoothAdapter.isEnabled()){
            bluetoothAdapter.enable();
        }
    }

    /**
     * Implemented by callers of startScan2; both methods run on whatever thread delivers the
     * platform scan callbacks.
     */
    public interface ScanListener{
        void onScanResult2(ScanResult result);
        void onScanFailed2(int errorCode);
    }

    /**
     * An inner non-static class, so each instance belongs to a BleScanner. started tells the
     * caller whether a scan is running or was just requested.
     */
    public class ScanState{
        public boolean started;
    }

}
