/*
 * Supplies fixed Bluetooth advertising, connection and scan settings through the AdvertiseConfig
 * and ConnectionOptions interfaces; only the channel list comes from the constructor. Most values
 * are constants returned by one-line overrides, while the three name properties are computed by a
 * helper call each time they are read. toScanRequest gathers the power and signal thresholds and
 * the opening types into a UuidUtils and wraps it in a ScanRequest under a new random UUID.
 */
package gallera

import com.assaabloy.mobilekeys.api.ble.OpeningType
import java.util.UUID

/**
 * Bluetooth configuration holder.
 */
class BleSettings(private val channels: List<Int>) : AdvertiseConfig, ConnectionOptions {

    // ── Device identity ──────────────────────────────────────────────────────

    override val deviceName: String? = null
    /**
     * This is a getter rather than a stored field, so the helper runs on every read, as with
     * manufacturerName and serviceName below.
     */
    override val localName: String
        get() = jtjttt.b006400640064d006400640064("", '\u00d9', '\u0004')
    override val manufacturerName: String
        get() = jtjttt.b006400640064d006400640064("", '\t', '\u0001')
    override val serviceName: String
        get() = jtjttt.bd00640064d006400640064("", '\u00e2', '\u0005', '\u0001')

    override fun serviceFlags() = 0
    override fun advertiseMode() = 0

    // ── RF / signal thresholds ───────────────────────────────────────────────

    override fun rssiThreshold() = -65
    /**
     * rssiFloor and rssiThreshold both return -65, so toScanRequest passes the same value for both
     * arguments.
     */
    override fun rssiFloor()     = -65
    override fun txOffset()      = -75

    // ── Channel / power ──────────────────────────────────────────────────────

    override fun channelList()  = channels
    override fun txPowerLevel() = -39

    // ── Advertising flags ────────────────────────────────────────────────────

    override fun legacyAdvertising() = true
    override fun connectable()       = true

    // ── Connection management ────────────────────────────────────────────────

    override fun getConnectionPriority()    = 0
    override fun shouldNegotiateMtu()       = true
    override fun maxConnections()           = 2
    override fun retryCount()               = 2
    override fun getConnectionTimeout()     = 2000
    override fun getDisconnectionTimeout()  = 5000

    // ── Scan ─────────────────────────────────────────────────────────────────

    override fun scanDurationMs()  = 1000L
    override fun scanWindowMs()    = 302

    // ── APDU ─────────────────────────────────────────────────────────────────

    override fun getApduFragmentTimeout() = 100

    // ── Feature flags ────────────────────────────────────────────────────────

    override fun autoConnect() = false

    // ── ConnectionOptions interface ──────────────────────────────────────────

    override fun getApduTimeout(): Int   = 500
    override fun passkey(): String?      = null
    override fun pairingKey(): String?   = null
    override fun privateAddress()        = false
    override fun encrypted()             = false
    override fun getEotPayload()         = ByteArray(0)
    override fun transportFlags()        = 0
    override fun physicalFlags()         = 0
    override fun bonding()               = false

    // ── Session factory ──────────────────────────────────────────────────────

    fun toScanRequest(): ScanRequest {
        // The arguments are positional Ints after the leading 1: txPowerLevel (-39), rssiFloor
        // (-65), rssiThreshold (-65), then txOffset (-75). Swapping any two of them still
        // compiles.
        val etsi = UuidUtils(
            1,
            txPowerLevel(),
            rssiFloor(),
            rssiThreshold(),
            txOffset(),
            false,
            false,
            false,
            null,
            null,
            openingTypes
        )
        // Each call creates a fresh random UUID, so requests built from the same settings differ
        // in identifier; an empty string and 0 fill the last two parameters.
        return ScanRequest(UUID.randomUUID(), etsi, "", 0)
    }

    // ── Opening types ────────────────────────────────────────────────────────

    override val openingTypes = setOf(OpeningType.PROXIMITY)
}
