// Stand-in for the HID (ASSA ABLOY) mobile keys SDK (com.assaabloy.mobilekeys), which no registry
// serves. Only the members the app calls (app/nfc/hce/NfcAttemptPredicate, NfcConfigWrapper),
// written from those callers.
package com.assaabloy.mobilekeys.api.hce

/**
 * Asked before each NFC transaction whether to take part in it.
 */
interface AttemptNfcPredicate {
    fun attemptNfc(): Boolean
}
