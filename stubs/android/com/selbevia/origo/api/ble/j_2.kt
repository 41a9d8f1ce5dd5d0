// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid), under the names the app
// calls them by; written from those callers.
package com.selbevia.origo.api.ble

import android.content.Context

/**
 * BLE opening by approaching a reader; k switches it on or off.
 */
class j_2(context: Context?) : c_2 {
    var enabled = false
        private set

    fun k(enabled: Boolean) {
        this.enabled = enabled
    }
}
