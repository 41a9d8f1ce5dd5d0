// Stand-in for the SALTO JustIN Mobile SDK (com.oblevex.justinmobile.sdk), which no registry serves.
// Only the members the app calls (manager/salto/MobileKeyScanner), written from those callers.
package com.oblevex.justinmobile.sdk.ble

import android.content.Context
import android.os.Handler
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import lockdata.AuditTrail

/**
 * BLE opening: scans for a SALTO lock and sends it the mobile key. No lock can be reached here, so
 * the scan always finds one stand-in lock in range, and that lock opens for a well-formed binary
 * key (hex text of whole bytes, as the server issues it) and refuses any other with 402. One
 * attempt at a time: a start while one runs is refused with 401. Callbacks run on the main thread.
 */
class JustinBle(context: Context) {
    private val handler = Handler(context.mainLooper)
    private var callback: BleOperationCallback? = null

    val isRunning: Boolean get() = callback != null

    fun startOpening(binaryKey: String, callback: BleOperationCallback) {
        if (isRunning) {
            handler.post { callback.onError(JustinException(ALREADY_RUNNING)) }
            return
        }
        this.callback = callback
        handler.postDelayed({
            (callback as? PeripheralFoundCallback)?.onPeripheralFound()
            handler.post { openLock(binaryKey, callback) }
        }, SCAN_TIME_MS)
    }

    fun stopOpening() {
        handler.removeCallbacksAndMessages(null)
        callback = null
    }

    private fun openLock(binaryKey: String, callback: BleOperationCallback) {
        stopOpening()
        if (isWellFormed(binaryKey)) {
            (callback as? OpeningResultCallback)?.onOpeningSuccess(AuditTrail(ACCEPTED, null))
        } else {
            callback.onError(JustinException(INVALID_KEY))
        }
    }

    private fun isWellFormed(binaryKey: String) =
        binaryKey.isNotEmpty() && binaryKey.length % 2 == 0 &&
            binaryKey.all { Character.digit(it, 16) >= 0 }

    private companion object {
        const val SCAN_TIME_MS = 300L
        const val ACCEPTED: Byte = 0
        const val ALREADY_RUNNING = 401
        const val INVALID_KEY = 402
    }
}
