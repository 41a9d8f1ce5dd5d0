// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid), under the names the app
// calls them by; written from those callers.
package com.selbevia.origo.api.ble

import android.content.Context

/**
 * BLE opening by tapping the phone at a reader; j switches it on or off.
 */
class i_2(context: Context?) : c_2 {
    var enabled = false
        private set

    fun j(enabled: Boolean) {
        this.enabled = enabled
    }
}
