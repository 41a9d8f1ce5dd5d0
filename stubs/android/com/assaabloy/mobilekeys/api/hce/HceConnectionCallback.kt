// Stand-in for the HID (ASSA ABLOY) mobile keys SDK (com.assaabloy.mobilekeys), which no registry
// serves. Only the members the app calls (app/nfc/hce/HceSessionController), written from that caller.
package com.assaabloy.mobilekeys.api.hce

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Registers one listener for the card emulation service's session events. The service that an
 * NFC reader talks to is the SDK's own and is not here, so no session event ever arrives.
 */
class HceConnectionCallback(context: Context) {
    private var listener: HceConnectionListener? = null

    fun registerReceiver(listener: HceConnectionListener) {
        unregisterReceiver()
        this.listener = listener
        listeners.add(listener)
    }

    fun unregisterReceiver() {
        listener?.let { listeners.remove(it) }
        listener = null
    }

    internal companion object {
        val listeners = CopyOnWriteArraySet<HceConnectionListener>()
    }
}
