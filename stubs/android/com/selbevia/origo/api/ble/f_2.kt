// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid), under the names the app
// calls them by; written from those callers.
package com.selbevia.origo.api.ble

import android.content.Context

/**
 * Passes reader session events to one listener: g registers it, h removes it.
 */
class f_2(context: Context?) {
    private var listener: g_2? = null

    fun g(listener: g_2) {
        this.listener = listener
        listeners.add(listener)
    }

    fun h() {
        listener?.let { listeners.remove(it) }
        listener = null
    }

    internal companion object {
        val listeners = java.util.concurrent.CopyOnWriteArraySet<g_2>()
    }
}
