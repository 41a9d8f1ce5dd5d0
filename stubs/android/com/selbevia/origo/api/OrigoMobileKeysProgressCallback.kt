// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid, domain/entity/SdkAccessCard),
// under the names the app calls them by; written from those callers.
package com.selbevia.origo.api

/**
 * Result of a long mobile keys transaction, with progress reports (a) before it completes or
 * fails (b).
 */
interface OrigoMobileKeysProgressCallback {
    fun handleMobileKeysTransactionCompleted()
    fun b(e: OrigoMobileKeysException)
    fun a(progress: h_2)
}
