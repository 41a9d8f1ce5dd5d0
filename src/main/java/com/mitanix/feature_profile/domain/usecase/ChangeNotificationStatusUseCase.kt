/*
 * Sends one user's enable or disable choice for one notification to the profile API and reports
 * the outcome through an optional callback. callApi takes three handlers in order, and they map
 * success, an API error (wrapped with its user message) and a connection failure to Success, Error
 * and ConnectionFailed.
 */
package com.mitanix.feature_profile.domain.usecase

import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.feature_profile.data.ProfileApi
import com.mitanix.feature_profile.data.json.request.EnableNotificationRequestJson
import org.koin.core.component.inject

class ChangeNotificationStatusUseCase : BaseSingleUseCase<ChangeNotificationStatusUseCase.Input, ChangeNotificationStatusUseCase.Result> ()
{
    data class Input(val userUuid:String, val notificationUuid:String,val disable:Boolean)
    sealed class Result{
        data class Success(private val nothing: Void? = null):Result()
        data class ConnectionFailed(private val nothing: Void? = null):Result()
        data class Error(val exception: Exception):Result()
    }

    private val profileApi : ProfileApi by inject()

    /**
     * With a null callback the request still runs, but its outcome is dropped.
     */
    override val action: (Input, ((Result) -> Unit)?) -> Unit = { nicuu, res ->
        profileApi.enableNotificationPermissions(nicuu.userUuid, nicuu.notificationUuid,
                EnableNotificationRequestJson(!nicuu.disable)
            ).callApi(

            { res?.invoke(Result.Success()) },
            { error -> res?.invoke(Result.Error(exception = Exception(error.userMessage))) },
            { res?.invoke(Result.ConnectionFailed()) }
        )
    }
}
