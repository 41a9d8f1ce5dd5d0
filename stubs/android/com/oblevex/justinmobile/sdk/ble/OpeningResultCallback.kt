// Stand-in for the SALTO JustIN Mobile SDK (com.oblevex.justinmobile.sdk), which no registry serves.
// Only the members the app calls (com/oblevex/justinmobile/obscured, manager/salto/MobileKeyScanner),
// written from those callers.
package com.oblevex.justinmobile.sdk.ble

import lockdata.AuditTrail

/** Told once per opening attempt when the lock accepted the key, with the lock's audit trail. */
interface OpeningResultCallback : BleOperationCallback {
    fun onOpeningSuccess(auditTrail: AuditTrail)
}
