/*
 * Asks the server to start a sign-in code challenge for an email and turns the reply into one of
 * four results, delivered through an optional callback. The body lambda builds the request with
 * the app's client id and passes three handlers to callApi: success, error and failure. On success
 * the reply's user status picks the result; for unknown or preregistered users the company list is
 * stored first. Analytics are sent for the verification statuses, errors and failures, but not for
 * the other outcomes.
 */
package com.mitanix.feature_auth.domain.usecase

import app.BaseApp
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.request.ChallengeCodeRequestJson
import com.mitanix.feature_auth.data.repository.CompanyDetailStore
import mapper.CompanyDetailMapper
import org.koin.core.component.inject

class SignInUseCase : BaseSwpSingleUseCase<SignInUseCase.Input, SignInUseCase.Result>() {

    data class Input(val userEmail: String)

    sealed class Result {
        /**
         * The unused nullable parameter with a null default gives each data-less result a
         * constructor parameter, which a Kotlin data class requires.
         */
        data class CodeVerification(val nothing: Nothing? = null) : Result()
        data class ForbiddenEmail(val nothing: Nothing? = null) : Result()
        data class ErrorMessage(val errorMessage: String) : Result()
        data class BuildingClarification(val nothing: Nothing? = null) : Result()
    }

    override val eventName: String = "SignupEvents"

    /**
     * Returns the body lambda, so the base class runs the request through this property.
     */
    override val action: ((Input, ((Result) -> Unit)?) -> Unit) get() = body

    private var actionName: String = "FirstStepContinue"

    /**
     * Reads actionName, which stays "FirstStepContinue" because this class never reassigns it.
     */
    override val action3: String get() {
        return actionName
    }

    private val authApi: AuthApi by inject()
    private val authRepository: CompanyDetailStore by inject()

    private val body: ((Input, ((Result) -> Unit)?) -> Unit) = { input, onResult ->

        val requestBody = ChallengeCodeRequestJson(input.userEmail, BaseApp.instance.clientId,"code_challenge")

        authApi.requestChallengeCode(requestBody).callApi(
            success = { response ->
                val responseJson = response.body()
                if (responseJson == null) {
                    // An empty body reports a parse error without analytics, and the let below is
                    // skipped, so only one result is sent.
                    onResult?.invoke(Result.ErrorMessage("signIn parse error"))
                }
                responseJson?.let { json ->
                    when(json.user_status){
                        UserStatusJson.UNKNOWN_USER, UserStatusJson.PREREGISTERED -> {
                            // Company details are stored before the result is reported, so whoever
                            // handles BuildingClarification can already read them.
                            authRepository.updateCompanyDetails(json.companies.map { CompanyDetailMapper.map(it) })
                            onResult?.invoke(Result.BuildingClarification())
                        }

                        UserStatusJson.NOT_VERIFIED, UserStatusJson.VERIFIED, UserStatusJson.MANUAL_VERIFICATION_REQUIRED,
                                UserStatusJson.MANUAL_VERIFICATION_WAITING -> {
                            // These verification statuses are the only outcome that records a
                            // success event.
                            sendAnalytics(ActionResultType.SUCCESS)
                            onResult?.invoke(Result.CodeVerification())
                        }

                       UserStatusJson.FORBIDDEN ->{
                            onResult?.invoke(Result.ForbiddenEmail())
                       }

                        // Any other status leaves onResult uncalled and sends no analytics, so a
                        // caller waiting on a result gets nothing for this status.
                        else ->{
                            // no result is reported for this status
                       }
                    }
                }
            },
            error = {
                sendAnalytics(ActionResultType.ERROR_NETWORK)
                onResult?.invoke(Result.ErrorMessage(it.userMessage ?: it.toString()))
            },
            failure = {

                sendAnalytics(ActionResultType.ERROR_NETWORK)
                onResult?.invoke(Result.ErrorMessage("internet connection issue"))
            }
        )
    }
}
