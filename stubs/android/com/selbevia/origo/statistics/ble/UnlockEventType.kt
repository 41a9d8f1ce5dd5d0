// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (app/nfc/hce/HceSessionController), under the names the app
// calls them by; written from that caller.
package com.selbevia.origo.statistics.ble

import com.selbevia.origo.api.ble.OrigoOpeningType

/**
 * How a door was unlocked: by a BLE opening of some type, or by NFC when no opening type is given.
 */
enum class UnlockEventType {
    NFC,
    APPLICATION_SPECIFIC;

    companion object {
        @JvmStatic
        fun fromOpeningType(type: OrigoOpeningType?): UnlockEventType = when (type) {
            null -> NFC
            OrigoOpeningType.APPLICATION_SPECIFIC -> APPLICATION_SPECIFIC
        }
    }
}
