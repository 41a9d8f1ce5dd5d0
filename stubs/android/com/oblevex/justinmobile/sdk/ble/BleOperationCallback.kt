// Stand-in for the SALTO JustIN Mobile SDK (com.oblevex.justinmobile.sdk), which no registry serves.
// Only the members the app calls (com/oblevex/justinmobile/obscured, manager/salto/MobileKeyScanner),
// written from those callers.
package com.oblevex.justinmobile.sdk.ble

import com.oblevex.justinmobile.sdk.exceptions.JustinException

/** Base of the BLE opening callbacks: every attempt that does not succeed ends in onError. */
interface BleOperationCallback {
    fun onError(exception: JustinException)
}
