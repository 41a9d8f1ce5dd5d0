// Stand-in for the SALTO JustIN Mobile SDK (com.oblevex.justinmobile.sdk), which no registry serves.
// Only the members the app calls (manager/salto/MobileKeyScanner), written from those callers.
package com.oblevex.justinmobile.sdk.hce

/**
 * NFC opening (host card emulation): the key the phone presents when it is held at a lock. No NFC
 * lock ever reads the phone here, so the key is only kept; null presents no key.
 */
object HceSettings {
    @JvmStatic
    var mobileKey: String? = null
}
