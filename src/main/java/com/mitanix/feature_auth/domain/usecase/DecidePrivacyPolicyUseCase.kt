/*
 * Sends a signup request for an email challenge code that carries the user's privacy choice,
 * company and floor, then reports the outcome to analytics and to an optional callback. The action
 * builds the request from Input, passes it to AuthApi through callApi, and turns each of its three
 * handlers into a Result.
 */
package com.mitanix.feature_auth.domain.usecase

import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.request.ChallengeCodeRequestJson
import app.BaseApp
import org.koin.core.component.inject

class DecidePrivacyPolicyUseCase:
        BaseSwpSingleUseCase<DecidePrivacyPolicyUseCase.Input,
                DecidePrivacyPolicyUseCase.Result>() {

    override val eventName: String = "SignupEvents"

    override var action3: String = "PrivacyContinue"


    data class Input(
            val agreeWithPrivacy:Boolean,
            val userEmail: String,
            val companyId:Long,
            val floorId:Long
    )


    /**
     * Koin resolves this lazily, on first use inside the action.
     */
    private val api : AuthApi by inject()


    override val action: (input: Input, result: ((Result)->Unit)?) -> Unit = {
            input, onResult ->

            val model = ChallengeCodeRequestJson(
                    email = input.userEmail,
                    client_id = BaseApp.instance.clientId,
                    grant_type = "code_challenge",
                    company_id = input.companyId,
                    location_id = input.floorId,
                    agree_with_privacy = input.agreeWithPrivacy
            )

            api.requestChallengeCode(model).callApi(
                    {
                        // A declined agreement still reaches Result.Success, and only the
                        // analytics type differs.
                        if (input.agreeWithPrivacy)
                            sendAnalytics(
ActionResultType.SUCCESS)
                        else {
                            sendAnalytics(
ActionResultType.ERROR_INVALID_FORM)
                        }

                        onResult?.invoke(Result.Success())
                    },
                    {

                        sendAnalytics(
ActionResultType.ERROR_NETWORK)
                        // Uses the error's userMessage, or its toString when that is null.
                        onResult?.invoke(Result.ErrorMessage(it.userMessage ?: it.toString()))
                    },
                    {
                        sendAnalytics(
ActionResultType.ERROR_NETWORK)
                        // This handler gets no error value, so it reports a fixed message.
                        onResult?.invoke(Result.ErrorMessage("internet connection issue"))
                    }
            )
        }



    sealed class Result {



        /**
         * Holds no data; the nullable Void field defaults to null so a data class can have its
         * required constructor parameter.
         */
        data class Success( val nothing:Void? = null ): Result()
        data class ErrorMessage(val errorMessage:String): Result()

    }
}
