// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid, domain/entity/SdkAccessCard),
// under the names the app calls them by; written from those callers.
package com.selbevia.origo.api

import android.content.Context
import android.content.SharedPreferences
import java.util.Date

/**
 * The endpoint and its keys. The HID cloud that provisions an endpoint from an invitation code
 * can't be reached here: setting up records the code in the app's preferences and delivers the key
 * the code was issued for, as the cloud would (the stand-in server's codes are `<card number>-<4 hex>`):
 * one activated Seos key of that card number, valid for a year from the setup. An update or startup
 * completes with the endpoint as it is; unregistering drops the code and the key.
 */
class OrigoMobileKeys internal constructor(context: Context, private val applicationId: String) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("origo_endpoint_$applicationId", Context.MODE_PRIVATE)

    val isEndpointSetupComplete: Boolean
        get() = preferences.getString(INVITATION_CODE, null) != null

    fun endpointSetup(callback: OrigoMobileKeysCallback, invitationCode: String) {
        if (invitationCode.isBlank()) {
            callback.b(OrigoMobileKeysException("invalid invitation code"))
            return
        }
        preferences.edit().putString(INVITATION_CODE, invitationCode)
            .putLong(SETUP_AT, System.currentTimeMillis()).apply()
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
        preferences.edit().remove(INVITATION_CODE).remove(SETUP_AT).apply()
        callback.handleMobileKeysTransactionCompleted()
    }

    @Throws(OrigoMobileKeysException::class)
    fun getEndpointInfo(): EndpointInfo = EndpointInfo(applicationId, isEndpointSetupComplete)

    @Throws(OrigoMobileKeysException::class)
    fun listMobileKeys(): List<OrigoMobileKey> {
        if (!isEndpointSetupComplete) throw OrigoMobileKeysException("endpoint not set up")
        val code = preferences.getString(INVITATION_CODE, null)!!
        val cardNumber = code.substringBeforeLast('-').takeIf { '-' in code && it.all(Char::isDigit) }
            ?: return emptyList()
        val from = preferences.getLong(SETUP_AT, 0)
        return listOf(OrigoMobileKey(cardNumber, true, Date(from), Date(from + KEY_VALIDITY_MS), "Seos"))
    }

    private companion object {
        const val INVITATION_CODE = "invitation_code"
        const val SETUP_AT = "setup_at"
        const val KEY_VALIDITY_MS = 365L * 24 * 60 * 60 * 1000
    }
}
