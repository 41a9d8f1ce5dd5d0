// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid, domain/entity/SdkAccessCard),
// under the names the app calls them by; written from those callers.
package com.selbevia.origo.api

import android.content.Context
import com.selbevia.origo.api.ble.OrigoReaderConnectionController

/**
 * The SDK's single entry point: f() gives the instance, q(...) initializes it once with a context
 * and configuration, t() tells whether that happened; then mobileKeys (also i()), the reader
 * connection controller and the statistics (e()) are available. It also keeps the state of the
 * current NFC session: active (s, set by w), when it opened (y) and when the last one closed (x,
 * read by g).
 */
class g_2 private constructor() {
    private var keys: OrigoMobileKeys? = null
    private var controller: OrigoReaderConnectionController? = null

    private val statistics = com.selbevia.origo.statistics.a_2()
    @Volatile private var sessionActive = false
    @Volatile private var sessionOpenedAt = 0L
    @Volatile private var sessionClosedAt = 0L

    fun t(): Boolean = keys != null

    fun i(): OrigoMobileKeys = mobileKeys
    fun e(): com.selbevia.origo.statistics.a_2 = statistics
    fun s(): Boolean = sessionActive
    fun w(active: Boolean) {
        sessionActive = active
    }
    fun y(openedAt: Long) {
        sessionOpenedAt = openedAt
    }
    fun x(closedAt: Long) {
        sessionClosedAt = closedAt
    }
    fun g(): Long = sessionClosedAt

    fun q(context: Context?, config: b_2, scanConfiguration: com.selbevia.origo.api.ble.h_2, applicationId: String) {
        val appContext = requireNotNull(context) { "context is null" }.applicationContext
        keys = OrigoMobileKeys(appContext, applicationId)
        controller = OrigoReaderConnectionController(appContext, scanConfiguration, keys!!)
    }

    val mobileKeys: OrigoMobileKeys
        get() = keys ?: throw IllegalStateException("SDK not initialized")

    val origiReaderConnectionController: OrigoReaderConnectionController
        get() = controller ?: throw IllegalStateException("SDK not initialized")

    companion object {
        private val instance = g_2()
        @JvmStatic
        fun f(): g_2 = instance
    }
}
