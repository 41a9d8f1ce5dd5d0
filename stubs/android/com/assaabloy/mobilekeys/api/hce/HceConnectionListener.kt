// Stand-in for the HID (ASSA ABLOY) mobile keys SDK (com.assaabloy.mobilekeys), which no registry
// serves. Only the members the app calls (app/nfc/hce/HceSessionController), written from that caller.
package com.assaabloy.mobilekeys.api.hce

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType

/**
 * Hears card emulation sessions with NFC readers: opened, reader info, closed with a reason.
 */
interface HceConnectionListener {
    fun onHceSessionOpened()
    fun onHceSessionInfo(readerConnectionInfo: ReaderConnectionInfoType)
    fun onHceSessionClosed(closureReason: Int)
}
