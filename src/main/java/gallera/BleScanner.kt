/*
 * Runs a Bluetooth LE scan for the lock service UUIDs in the reader config. Each result becomes a
 * ScanResultData that is handled and dispatched on the sink. onResume and onPause set
 * isScanEnabled and ask the base class to update the scan state, while onDisable and onDestroy
 * stop the scan. startScan builds one filter per service UUID, picks a scan mode from the config,
 * and keeps the callback so that stopScan can cancel that same scan. Each reported RSSI is raised
 * by a step looked up in a shared threshold table.
 */
package gallera

import android.annotation.TargetApi
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.os.ParcelUuid
import com.assaabloy.mobilekeys.api.ble.ScanMode
import java.util.Collections
import java.util.TreeMap
import logging.RequestBuilder
import org.slf4j.a_2

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal open class BleScanner(context: Context, sink: ScanSink, stateListener: ScanLifecycle, config: ReaderConfig) : ScannerBase(context, sink, stateListener, config) {
    /**
     * Set by startScan and cleared by stopScan; while it is null, stopScan has nothing to cancel.
     */
    private var scanCallback: ScanCallback? = null
    /**
     * True between onResume and onPause; computeScanMode reads it to choose a stronger mode while
     * resumed.
     */
    var isScanEnabled: Boolean = false
        private set
    /**
     * Mode that the last started scan asked for; startScan compares it with a newly computed mode
     * to decide whether a running scan must be started again.
     */
    var currentScanMode: Int = 0
        private set

    /**
     * Read from the adapter on each access, so it can be null, for example while Bluetooth is off.
     */
    private val leScanner: BluetoothLeScanner?
        get() = getBluetoothAdapter().bluetoothLeScanner

    override fun onStart() {}

    /**
     * The power setting gives BALANCED while resumed and LOW_POWER while paused, and the
     * performance setting gives LOW_LATENCY in both cases. Any other config value throws, and
     * startScan turns that into a false return.
     */
    private fun computeScanMode(scanEnabled: Boolean): Int {
        when (config.scanMode()) {
            ScanMode.OPTIMIZE_POWER_CONSUMPTION -> return if (scanEnabled) ScanSettings.SCAN_MODE_BALANCED else ScanSettings.SCAN_MODE_LOW_POWER
            ScanMode.OPTIMIZE_PERFORMANCE -> return ScanSettings.SCAN_MODE_LOW_LATENCY
            else -> {}
        }
        throw UnsupportedOperationException(StringDecoder.decodeA("", '\u00e5', '\u0004'))
    }

    /**
     * A new scan is wanted only when the base class allows scanning and no scan is already
     * running.
     */
    override fun shouldScan(): Boolean {
        return isScanAllowed() && !isScanRunning
    }

    override fun onDisable() {
        stopScan()
    }

    override fun onResume() {
        isScanEnabled = true
        updateScanState()
    }

    override fun onPause() {
        isScanEnabled = false
        updateScanState()
    }

    override fun onStop() {}

    override fun onDestroy() {
        stopScan()
    }

    override fun startScan(): Boolean {
        try {
            val scanMode = computeScanMode(isScanEnabled)
            // A running scan is started again only when the mode has changed, for example when
            // onPause turns BALANCED into LOW_POWER under the power setting.
            val reschedule = isScanRunning && scanMode != currentScanMode
            if (!isScanRunning || reschedule) {
                val scanner = leScanner
                if (scanner != null) {
                    val serviceCodeUuids = config.lockServiceCodeUuids()
                    // One builder is reused for all filters: setServiceUuid replaces the UUID
                    // before each build, so every filter keeps whatever else the config's builder
                    // set and differs only in its service UUID.
                    var scanBuilder = config.scanFilterBuilder()
                    if (scanBuilder == null)
                        scanBuilder = ScanFilter.Builder()
                    val scanFilters = ArrayList<ScanFilter>(serviceCodeUuids.size)
                    for (scUuid in serviceCodeUuids.values) {
                        scanFilters.add(scanBuilder.setServiceUuid(ParcelUuid(scUuid.serviceUuid)).build())
                    }
                    // Settings from the config take precedence; in that case the computed mode is
                    // not applied, though currentScanMode still records it.
                    val settings = config.scanSettings() ?: createSettingsBuilder(scanMode).build()
                    scanCallback = ScanResultCallback()
                    scanner.startScan(scanFilters, settings, scanCallback)
                    currentScanMode = scanMode
                    return true
                }
            }
        } catch (e: SecurityException) {
            // a scan that cannot be started is reported as not started
        } catch (e: Exception) {
            // a scan that cannot be started is reported as not started
        }
        return false
    }

    /**
     * Open so that subclasses can change the settings; a report delay of 0 asks for each result as
     * it arrives, through onScanResult, rather than in batches.
     */
    open fun createSettingsBuilder(scanMode: Int): ScanSettings.Builder {
        return ScanSettings.Builder()
            .setScanMode(scanMode)
            .setReportDelay(0)
    }

    /**
     * Always returns true; if no scanner is available, the callback is kept so that a later call
     * can still cancel it.
     */
    override fun stopScan(): Boolean {
        if (scanCallback != null) {
            val scanner = leScanner
            if (scanner != null) {
                scanner.stopScan(scanCallback)
                scanCallback = null
            }
        }
        return true
    }

    private inner class ScanResultCallback : ScanCallback() {

        /**
         * Batched results arrive when the settings use a nonzero report delay. They are sorted by
         * ascending RSSI, so the weakest signal is posted first.
         */
        override fun onBatchScanResults(results: List<ScanResult>) {
            Collections.sort(results, RSSI_COMPARATOR)

            for (result in results) {
                sink.post(object : Runnable {
                    override fun run() {

                        try {
                            val device = result.device
                            // Dividing the nanosecond timestamp by 1,000,000 gives milliseconds.
                            val scanResultData = ScanResultData.create(
                                device.address,
                                result.rssi + rssiOffset(result.rssi),
                                result.scanRecord!!.bytes,
                                result.timestampNanos / 1000000)
                            handleResult(scanResultData)
                            scanResultData.dispatch()
                        } catch (e: SecurityException) {
                            // without the permission this result is dropped
                        }

                    }
                })
            }
        }

        /**
         * After the platform reports a failure, asks the base class to evaluate the scan state
         * again.
         */
        override fun onScanFailed(errorCode: Int) {
            updateScanState()
        }

        /**
         * The work is posted to the sink, so building and handling the result run there rather
         * than inside the callback.
         */
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            sink.post(object : Runnable {
                override fun run() {
                    try {
                        val offset = rssiOffset(result.rssi)
                        val device = result.device
                        val scanResultData = ScanResultData.create(
                            device.address,
                            result.rssi + offset,
                            result.scanRecord!!.bytes,
                            result.timestampNanos / 1000000)
                        handleResult(scanResultData)
                        scanResultData.dispatch()
                    } catch (e: SecurityException) {
                        // without the permission this result is dropped
                    }

                }
            })
        }
    }

    companion object {
        private val LOG: RequestBuilder = a_2.i(BleScanner::class.java)
        /**
         * Maps RSSI thresholds to offsets: the offset rises by one for every 3 dBm stronger, from
         * 1 at -70 to 10 at -43, and Int.MIN_VALUE catches everything weaker with 0.
         */
        private val rssiDistanceMap = TreeMap<Int, Int>()

        /**
         * Orders results by ascending RSSI, so the weakest comes first.
         */
        private val RSSI_COMPARATOR = object : Comparator<ScanResult> {
            override fun compare(lhs: ScanResult, rhs: ScanResult): Int {
                return lhs.rssi - rhs.rssi
            }
        }

        init {
            rssiDistanceMap[-43] = 10
            rssiDistanceMap[-46] = 9
            rssiDistanceMap[-49] = 8
            rssiDistanceMap[-52] = 7
            rssiDistanceMap[-55] = 6
            rssiDistanceMap[-58] = 5
            rssiDistanceMap[-61] = 4
            rssiDistanceMap[-64] = 3
            rssiDistanceMap[-67] = 2
            rssiDistanceMap[-70] = 1
            rssiDistanceMap[Int.MIN_VALUE] = 0
        }

        // value of the nearest threshold strictly below the given RSSI
        fun rssiOffset(rssi: Int): Int {
            // For example, -50 finds -52 and gives 7, so the reported RSSI becomes -43. -43 finds
            // -46 and gives 9, and -80 finds only Int.MIN_VALUE and gives 0.
            return rssiDistanceMap.lowerEntry(rssi).value
        }
    }
}
