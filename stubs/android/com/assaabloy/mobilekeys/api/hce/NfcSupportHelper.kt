// Stand-in for the HID (ASSA ABLOY) mobile keys SDK (com.assaabloy.mobilekeys), which no registry
// serves. Only the members the app calls (eu/dralania/sharryaccess/DralaniaAccess), written from
// that caller.
package com.assaabloy.mobilekeys.api.hce

import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter

object NfcSupportHelper {
    /**
     * True when the device has an NFC adapter and can emulate a card (host card emulation).
     */
    @JvmStatic
    fun supportsNfc(context: Context): Boolean =
        NfcAdapter.getDefaultAdapter(context) != null &&
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)
}
