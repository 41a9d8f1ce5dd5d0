// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid), under the names the app
// calls them by; written from those callers.
package com.selbevia.origo.api.ble

import android.app.Notification
import android.bluetooth.BluetoothManager
import android.content.Context

/**
 * Scans for readers and opens them. a() checks that scanning can start (Bluetooth present and
 * on), e() and f() start scanning (in the foreground with a notification, or not), g() stops,
 * b() tells whether it scans. No HID reader can be found from here, so listReaders() is empty;
 * an opening asked of a reader all the same ends as failed with no status.
 */
class OrigoReaderConnectionController internal constructor(
    private val context: Context,
    private val scanConfiguration: h_2
) {
    @Volatile
    private var scanning = false
    var foregroundNotification: Notification? = null
        private set

    fun a() {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        val adapter = manager?.adapter ?: throw IllegalStateException("Bluetooth not available")
        if (!adapter.isEnabled) throw IllegalStateException("Bluetooth is off")
    }

    fun b(): Boolean = scanning

    fun e(notification: Notification) {
        foregroundNotification = notification
        scanning = true
    }

    fun f() {
        foregroundNotification = null
        scanning = true
    }

    fun g() {
        foregroundNotification = null
        scanning = false
    }

    fun listReaders(): List<e_2> = emptyList()

    fun d(reader: e_2, type: OrigoOpeningType) {
        f_2.listeners.forEach {
            it.a(reader, type)
            it.c(reader, type, null)
        }
    }
}
