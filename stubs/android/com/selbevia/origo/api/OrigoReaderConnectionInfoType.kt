// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid, domain/entity/SdkAccessCard),
// under the names the app calls them by; written from those callers.
package com.selbevia.origo.api

/**
 * What an NFC reader reported at the end of a session; INFO_CORRECT_LENGTH is a good read.
 */
enum class OrigoReaderConnectionInfoType {
    INFO_CORRECT_LENGTH;

    companion object {
        /**
         * The same report as the card emulation service gives it.
         */
        @JvmStatic
        fun ReaderConnectionInfoType(type: com.assaabloy.mobilekeys.api.ReaderConnectionInfoType?): OrigoReaderConnectionInfoType? =
            type?.let { valueOf(it.name) }
    }
}
