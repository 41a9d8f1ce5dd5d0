// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid), under the names the app
// calls them by; written from those callers.
package com.selbevia.origo.api.ble

/**
 * The BLE scan configuration: opening ways, lock service codes, whether to scan in the
 * background (b) and the scan mode (c), made with the builder a_2.
 */
class h_2 private constructor(
    val openingTriggers: List<c_2>,
    val lockServiceCodes: List<Int>,
    val allowBackgroundScanning: Boolean,
    val scanMode: OrigoScanMode
) {
    class a_2(openingTriggers: Array<out c_2>, vararg lockServiceCodes: Int?) {
        private val triggers = openingTriggers.toList()
        private val codes = lockServiceCodes.filterNotNull()
        private var background = false
        private var mode = OrigoScanMode.OPTIMIZE_PERFORMANCE

        fun b(allowBackgroundScanning: Boolean) = apply { background = allowBackgroundScanning }
        fun c(scanMode: OrigoScanMode) = apply { mode = scanMode }
        fun a() = h_2(triggers, codes, background, mode)
    }
}
