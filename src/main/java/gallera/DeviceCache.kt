package gallera

import java.util.Collections
import logging.RequestBuilder
import org.slf4j.a_2

/**
 * Cache of scanned devices keyed by address, with timeout-based eviction,
 * priority ordering and listener dispatch.
 *
 * Devices are stored in a synchronized LinkedHashMap. A [TimeoutTask]
 * periodically evicts entries not seen within the scan timeout.
 *
 * @param T device subtype (BleDevice or subclass)
 */
abstract class DeviceCache<T : BleDevice>(
    private val config: ReaderConfig,
    scheduler: Scheduler,
    private val listener: FilterConfig,
    private val emptyCallback: ReaderFactory,
) {
    private val logger: RequestBuilder = a_2.i(DeviceCache::class.java)!!

    // synchronized LinkedHashMap preserves insertion order for stable iteration
    private val devices: MutableMap<String, T> =
        Collections.synchronizedMap(LinkedHashMap())

    private val timeoutTask: TimeoutTask<T> =
        TimeoutTask(
            scheduler,
            ExpiringPeripherals(devices, this::evictExpired),
            config.scanCleanupInterval(),
        )

    private val vendorData: VendorDataStore =
        VendorDataStore(config.defaultAdvertisementVendorData())

    /** Number of cached devices whose flags mark them as connectable. */
    private var connectedCount: Int = 0

    private fun snapshotDevices(): List<T> =
        devices.values.sortedWith(PriorityComparator())

    /** Return devices sorted by priority (highest first). */
    fun getDevices(): List<T> = snapshotDevices()

    /** Cancel the periodic cleanup task used to evict expired devices. */
    open fun pause() {
        timeoutTask.cancel()
    }

    /** Remove devices not seen within the scan timeout and notify the listener. */
    fun evictExpired(now: Long) {
        val wasEmpty = devices.isEmpty()
        val cutoff = now - config.scanTimeout()

        devices.entries.removeAll { entry ->
            val device = entry.value
            if (cutoff > device.scanInfo().lastSeenMillis()) {
                if (device.connection().flags().isConnectable()) {
                    connectedCount--
                    if (connectedCount < 1) {
                        emptyCallback.onNoConnectedDevices()
                    }
                }
                val normalized = normalize(device)
                listener.onDeviceExpired(normalized)
                true
            } else {
                false
            }
        }

        if (devices.isEmpty() && !wasEmpty) {
            emptyCallback.onBecameEmpty()
        }
    }

    /** Normalize a device before it is passed to callbacks. */
    abstract fun normalize(device: T): T

    /** Cancel the cleanup task and stop its scheduler. */
    open fun shutdown() {
        timeoutTask.cancel()
        stopScheduler()
    }

    private fun stopScheduler() {
        timeoutTask.stop()
    }

    /** Find a device by address (case-insensitive). */
    fun findByAddress(address: String): T? {
        return devices.values.find { it.address().equals(address, ignoreCase = true) }
    }

    /** Create a new device instance from address and vendor data. */
    abstract fun createDevice(address: String, vendorData: ScanRequest): T

    /** Remove all cached devices. */
    open fun clear() {
        devices.clear()
        connectedCount = 0
    }

    /** Update or insert a device from a scan result. */
    fun addOrUpdate(scanResult: ScanResultData): T {
        val wasEmpty = devices.isEmpty()
        val address = scanResult.address()
        val scanRequest = vendorData.requestFor(scanResult.vendorKey())

        val device: T
        val existing = devices[address]
        val isNew: Boolean
        if (existing == null) {
            device = createDevice(address, scanRequest)
            if (device.connection().flags().isConnectable()) {
                connectedCount++
            }
            devices[address] = device
            isNew = true
        } else {
            device = existing
            isNew = false
            val wasConnectable = device.connection().flags().isConnectable()
            val isConnectable = scanRequest.flags().isConnectable()
            if (wasConnectable != isConnectable) {
                if (isConnectable) {
                    connectedCount++
                } else if (wasConnectable) {
                    connectedCount--
                }
            }
        }

        device.update(scanResult, scanRequest, config.rssiSensitivity())

        if (wasEmpty) {
            emptyCallback.onBecameNonEmpty()
        }
        if (connectedCount > 0) {
            emptyCallback.onConnectedDevices()
        } else {
            emptyCallback.onNoConnectedDevices()
        }

        val normalized = normalize(device)
        if (isNew) {
            listener.onDeviceAdded(normalized)
        } else {
            listener.onDeviceUpdated(normalized)
        }

        return normalized
    }

    internal class PriorityComparator<T : BleDevice> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            val p0 = a.scanInfo().priority()
            val p1 = b.scanInfo().priority()
            return compareValues(p1, p0)
        }
    }
}
