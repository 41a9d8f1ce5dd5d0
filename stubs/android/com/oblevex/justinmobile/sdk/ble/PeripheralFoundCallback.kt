// Stand-in for the SALTO JustIN Mobile SDK (com.oblevex.justinmobile.sdk), which no registry serves.
// Only the members the app calls (com/oblevex/justinmobile/obscured, manager/salto/MobileKeyScanner),
// written from those callers.
package com.oblevex.justinmobile.sdk.ble

/** Told when the scan has found a lock in range, before the key is sent to it. */
interface PeripheralFoundCallback : BleOperationCallback {
    fun onPeripheralFound()
}
