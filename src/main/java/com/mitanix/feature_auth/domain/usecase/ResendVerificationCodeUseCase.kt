/*
 * Asks the auth API to resend a signup challenge code for an email and turns the call's three
 * outcomes into a sealed result. The base single use case runs the action property, whose lambda
 * builds the request, calls callApi, sends one analytics result and then invokes the optional
 * callback.
 */
package com.mitanix.feature_auth.domain.usecase

import app.BaseApp
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.request.ChallengeCodeRequestJson
import org.koin.core.component.inject

class ResendVerificationCodeUseCase : BaseSwpSingleUseCase<ResendVerificationCodeUseCase.Input, ResendVerificationCodeUseCase.Result>() {

    override val eventName: String = "SignupEvents"
    override var action3: String = "ResendVerificationCode"

    private val api: AuthApi by inject()

    // Requests a new challenge code, records the outcome and reports it to the optional callback
    private val workLambda = { input: Input, lambda: ((Result) -> Unit)? ->
        val request = input.let {
            // The client id is read from the app instance on each call, and the third argument is
            // the same fixed literal for every request.
            ChallengeCodeRequestJson(
                it.userEmail,
                BaseApp.instance.clientId,
                "code_challenge_resend"
            )
        }

        api.resendChallengeCode(request).callApi(
            success = {
                sendAnalytics(ActionResultType.SUCCESS)
                lambda?.invoke(Result.Success())
            },
            error = {
                sendAnalytics(ActionResultType.ERROR_NETWORK)
                lambda?.invoke(Result.Error(Exception(it.userMessage ?: it.toString())))
            },
            failure = {
                sendAnalytics(ActionResultType.ERROR_NETWORK)
                lambda?.invoke(Result.ConnectionFailed())
            }
        )

    }

    /**
     * Returns the same stored lambda each time, so a call without a callback still sends the
     * request and the analytics.
     */
    override val action: (Input, ((Result) -> Unit)?) -> Unit

        get() = workLambda

    data class Input(
        val userEmail: String
    )

    /**
     * Error and failure both log ERROR_NETWORK, so callers tell them apart only by Error versus
     * ConnectionFailed. Error carries the server's userMessage, or the error's toString when that
     * is null.
     */
    sealed class Result {
        /**
         * A Nothing? property can only hold null, so these data classes carry no data.
         */
        data class Success(val nothing: Nothing? = null) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
        data class Error(val exception: Exception) : Result()
    }
}
