/*
 * Signs the user out in a fixed order. It resets the analytics user properties, stops access
 * scanning, asks the server to drop the auth token, and marks the app state anonymous. It then
 * clears the signed-in user, wipes every stored preference except the Biostar access entries, and
 * reports Success through the optional callback.
 */
package com.mitanix.baseapp.domain.usecase

import androidx.security.crypto.EncryptedSharedPreferences
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import app.BaseApp
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.manager.biostar.BiostarAccessManager
import org.jetbrains.anko.runOnUiThread
import org.koin.core.component.inject
import java.io.IOException

class SignOutUseCase : BaseSwpSingleUseCase<Void?, SignOutUseCase.SignOutResult>() {
    override var eventName: String? = null
    override val action: (Void?, ((SignOutResult) -> Unit)?) -> Unit = { _, callback ->
        resetAnalytics()
        BaseApp.instance.runOnUiThread {
            // This is posted to the UI thread, so when the action runs on a background thread,
            // scanning may stop after the later steps have already run.
            DralaniaAccess.performAccessAction(AccessActions.STOP_SCANNING)
        }
        // The token goes while the state is still signed in: only then does the request carry it.
        try {
            // execute() is synchronous, so it blocks the thread running this action until the call
            // returns or throws.
            authApi.removeToken().execute()
        } catch (e: IOException) {
            // Without a connection the local sign-out still goes ahead.
        }
        appStateRepository.save(appStateRepository.requireState().copy(authState = AuthState.ANONYMOUS))
        signedInUserRepository.clear()
        // Clear all stored preferences except the Biostar access entries
        preferences.edit().apply {
            // The key snapshot is taken before any removal, and any key that merely contains the
            // Biostar key survives; the trailing apply() commits all the removals at once,
            // asynchronously.
            preferences.all.filterKeys { !it.contains(BiostarAccessManager.preferenceKey) }.forEach {
                remove(it.key)
            }
        }.apply()

        callback?.invoke(SignOutResult.Success())
    }

    /**
     * Koin resolves these lazily, on first use inside the action.
     */
    private val appStateRepository: AppStateRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val preferences: EncryptedSharedPreferences by inject()
    private val authApi: BaseAuthApi by inject()

    /**
     * The properties are overwritten with the strings "false" and "null" rather than removed.
     */
    private fun resetAnalytics() {
        analytics.setUserProperty("user_loggedIn", "false")
        analytics.setUserProperty("user_building", "null")
        analytics.setUserProperty("user_floor", "null")
        analytics.setUserProperty("user_company", "null")
        analytics.setUserProperty("user_tenant", "null")
    }

    /**
     * Success carries no data; it is the only outcome passed to the callback.
     */
    sealed class SignOutResult {
        data class Success(val nothing: Void? = null) : SignOutResult()
    }
}
