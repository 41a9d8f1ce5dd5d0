// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid, domain/entity/SdkAccessCard),
// under the names the app calls them by; written from those callers.
package com.selbevia.origo.api

import com.assaabloy.mobilekeys.api.hce.NfcParameters

/**
 * The SDK's configuration: application id (c), application description (b) and NFC parameters
 * (d), made with the builder a_2.
 */
class b_2 private constructor(
    val applicationId: String?,
    val applicationDescription: String?,
    val nfcParameters: NfcParameters?
) {
    class a_2 {
        private var applicationId: String? = null
        private var applicationDescription: String? = null
        private var nfcParameters: NfcParameters? = null

        fun c(applicationId: String) = apply { this.applicationId = applicationId }
        fun b(applicationDescription: String) = apply { this.applicationDescription = applicationDescription }
        fun d(nfcParameters: NfcParameters?) = apply { this.nfcParameters = nfcParameters }
        fun a() = b_2(applicationId, applicationDescription, nfcParameters)
    }
}
