/*
 * Sends the stored push token to the push API and, when that call is refused with HTTP 403,
 * refreshes the API access token from the stored refresh token. bodyAction reads the app state on
 * a background task, registers the token if one exists, and logs an info event for the signed-in
 * user on success. refreshApiToken writes the new token into the app state and reports
 * UpdateSuccess, or reports UpdateFailed when there is no refresh token or the refresh gets 403.
 * The caller's callback is invoked only from refreshApiToken.
 */
package com.mitanix.feature_dashboard.domain.usecase

import android.util.Log
import com.mitanix.base.device.extension.bgWork
import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.api.PushApi
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.mitanix.baseapp.data.json.request.RefreshTokenRequestJson
import com.mitanix.baseapp.data.json.request.RegisterDeviceTokenRequestJson
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.Token
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import app.BaseApp
import org.koin.core.component.inject

class UpdatePushTokenUseCase: BaseSingleUseCase<Void?, UpdatePushTokenUseCase.UpdateResult>() {

    /**
     * Neither result carries data; the nullable Void field only gives each data class a
     * constructor property.
     */
    sealed class UpdateResult {
        data class UpdateSuccess(
            val nothing: Void? = null
        ): UpdateResult()

        data class UpdateFailed(
            val nothing: Void? = null
        ): UpdateResult()
    }

    /**
     * The Void input is ignored; only the result callback is used.
     */
    override val action: (Void?, ((UpdateResult) -> Unit)?) -> Unit get() = bodyAction

    private val pushApi: PushApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    private val appStateRepository: AppStateRepository by inject()
    private val baseAuthApi: BaseAuthApi by inject()

    private val bodyAction: (Void?, ((UpdateResult) -> Unit)?) -> Unit = { _, onResult ->
        bgWork {
            val state = appStateRepository.requireState()
            // Logs only whether a push token is present, never its value.
            Log.e("firebaseToken", "" + (state.firebaseToken != null))
            // With no push token nothing is sent and onResult is never called.
            state.firebaseToken?.let {
                pushApi.registerDeviceToken(RegisterDeviceTokenRequestJson(DeviceJson(it))).callApi(
                    success = {
                        signedInUserRepository.currentUserName?.let {
                            DralaniaLogger.logEvent(
                                userUuid = it,
                                component = LogComponent.NOTIFICATIONS,
                                level = LogLevel.INFO,
                                kibanaMessage = KibanaMessage.NotificationRegisteringDeviceToken
                            )
                        }
                    },
                    error = {
                        // Forbidden: the API token has expired, so refresh it
                        if (it.httpResponseCode == 403) {
                            // Only 403 leads to a token refresh; any other error code ends the
                            // call without reporting a result.
                            refreshApiToken(onResult)
                        }
                    },
                    {}
                )
            }
        }
    }

    private fun refreshApiToken(onResult: ((UpdateResult) -> Unit)?){
        val state = appStateRepository.requireState()
        val refreshToken = state.apiToken?.refreshToken
        // A null, empty or whitespace-only refresh token skips the network call and reports
        // UpdateFailed at once.
        if(refreshToken != null && refreshToken.isNotBlank()){
            val request = RefreshTokenRequestJson(
                client_id = BaseApp.instance.clientId,
                refresh_token = refreshToken
            )
            bgWork {
                baseAuthApi.refreshAccessToken(request).callApi(
                    success = {

                        it.body()?.let {
                            // Re-reads the state when the response arrives and copies it, so only
                            // apiToken is replaced. A null body skips the save, yet UpdateSuccess
                            // is still reported.
                            val newState = appStateRepository.requireState().copy(
                                apiToken = Token(
                                    accessToken = it.access_token,
                                    refreshToken = it.refresh_token,
                                    expires = it.expires
                                )
                            )
                            appStateRepository.save(newState)
                        }
                        onResult?.invoke(UpdateResult.UpdateSuccess())
                    },
                    error = {
                        if(it.code == 403){
                            // Only a 403 on the refresh reports failure; other error codes leave
                            // the callback uncalled.
                            onResult?.invoke(UpdateResult.UpdateFailed())
                        }
                    },
                    {}
                )
            }
        } else {
            onResult?.invoke(UpdateResult.UpdateFailed())
        }
    }
}
