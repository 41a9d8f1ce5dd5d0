// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid), under the names the app
// calls them by; written from those callers.
package com.selbevia.origo.api.ble

import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import com.selbevia.origo.api.OrigoMobileKeys
import java.util.Date

/**
 * Scans for readers and opens them. a() checks that scanning can start (Bluetooth present and
 * on), e() and f() start scanning (in the foreground, its notification posted, or not), g() stops,
 * b() tells whether it scans. No HID reader can be reached from here, so one stand-in reader is in
 * range while it scans with a key held: it announces the first configured lock service code and,
 * asked to open, opens for a valid activated key of the endpoint (session opened, then closed with
 * SUCCESS) and fails otherwise, as a reader would.
 */
class OrigoReaderConnectionController internal constructor(
    private val context: Context,
    private val scanConfiguration: h_2,
    private val mobileKeys: OrigoMobileKeys
) {
    @Volatile
    private var scanning = false
    var foregroundNotification: Notification? = null
        private set

    fun a() {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: throw IllegalStateException("Bluetooth not available")
        if (!adapter.isEnabled) throw IllegalStateException("Bluetooth is off")
    }

    fun b(): Boolean = scanning

    fun e(notification: Notification) {
        foregroundNotification = notification
        scanning = true
        notificationManager().notify(NOTIFICATION_ID, notification)
    }

    fun f() {
        foregroundNotification = null
        scanning = true
    }

    fun g() {
        if (foregroundNotification != null) notificationManager().cancel(NOTIFICATION_ID)
        foregroundNotification = null
        scanning = false
    }

    fun listReaders(): List<e_2> =
        if (scanning && validKey() != null) listOf(e_2(READER_ADDRESS, scanConfiguration.lockServiceCodes.firstOrNull() ?: 1))
        else emptyList()

    fun d(reader: e_2, type: OrigoOpeningType) {
        val opens = scanning && reader.address == READER_ADDRESS && validKey() != null
        f_2.listeners.forEach {
            it.a(reader, type)
            if (opens) it.b(reader, b_2(OrigoOpeningStatus.SUCCESS)) else it.c(reader, type, null)
        }
    }

    private fun validKey() = runCatching { mobileKeys.listMobileKeys() }.getOrDefault(emptyList()).firstOrNull { key ->
        val now = Date()
        key.f() == true && key.c()?.after(now) != true && key.e()?.before(now) != true
    }

    private fun notificationManager() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private companion object {
        const val READER_ADDRESS = "00:17:7A:01:00:01"
        const val NOTIFICATION_ID = 0x4F52
    }
}
