// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid, domain/entity/SdkAccessCard),
// under the names the app calls them by; written from those callers.
package com.selbevia.origo.api

import android.content.Context
import android.content.SharedPreferences

/**
 * The endpoint and its keys. The HID cloud that provisions an endpoint from an invitation code
 * can't be reached here: setting up records the code in the app's preferences and completes, an
 * update or startup completes with the endpoint as it is, and no key is ever delivered, so
 * listMobileKeys stays empty.
 */
class OrigoMobileKeys internal constructor(context: Context, private val applicationId: String) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("origo_endpoint_$applicationId", Context.MODE_PRIVATE)
    private val keys = mutableListOf<OrigoMobileKey>()

    val isEndpointSetupComplete: Boolean
        get() = preferences.getString(INVITATION_CODE, null) != null

    fun endpointSetup(callback: OrigoMobileKeysCallback, invitationCode: String) {
        if (invitationCode.isBlank()) {
            callback.b(OrigoMobileKeysException("invalid invitation code"))
            return
        }
        preferences.edit().putString(INVITATION_CODE, invitationCode).apply()
        callback.handleMobileKeysTransactionCompleted()
    }

    fun applicationStartup(callback: OrigoMobileKeysCallback) {
        callback.handleMobileKeysTransactionCompleted()
    }

    fun endpointUpdate(callback: OrigoMobileKeysProgressCallback) {
        if (!isEndpointSetupComplete) {
            callback.b(OrigoMobileKeysException("endpoint not set up"))
            return
        }
        callback.a(h_2(1, 1))
        callback.handleMobileKeysTransactionCompleted()
    }

    fun unregisterEndpoint(callback: OrigoMobileKeysProgressCallback) {
        preferences.edit().remove(INVITATION_CODE).apply()
        keys.clear()
        callback.handleMobileKeysTransactionCompleted()
    }

    @Throws(OrigoMobileKeysException::class)
    fun getEndpointInfo(): EndpointInfo = EndpointInfo(applicationId, isEndpointSetupComplete)

    @Throws(OrigoMobileKeysException::class)
    fun listMobileKeys(): List<OrigoMobileKey> {
        if (!isEndpointSetupComplete) throw OrigoMobileKeysException("endpoint not set up")
        return keys.toList()
    }

    private companion object {
        const val INVITATION_CODE = "invitation_code"
    }
}
