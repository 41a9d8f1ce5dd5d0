// Stand-in for the HID (ASSA ABLOY) mobile keys SDK (com.assaabloy.mobilekeys), which no registry
// serves. Only the members the app calls (app/nfc/hce/HceSessionController), written from that caller.
package com.assaabloy.mobilekeys.api

/**
 * What an NFC reader reported at the end of a card emulation session.
 */
enum class ReaderConnectionInfoType {
    INFO_CORRECT_LENGTH
}
