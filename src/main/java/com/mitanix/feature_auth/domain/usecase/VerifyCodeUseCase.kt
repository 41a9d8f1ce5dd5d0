/*
 * Checks a one-time sign-up code and turns the server's answer into one `Result` for the caller. A
 * code that is not four characters long is rejected locally, and no request is made. Otherwise the
 * email, code and app client id go to `AuthApi`, and the outcome comes back through the success,
 * error or failure callbacks of `callApi`. On success, the user status in the response decides two
 * things: whether the token and user are stored through `saveSession`, and which `Result` is sent.
 * Every path that sends a result also records analytics first.
 */
package com.mitanix.feature_auth.domain.usecase

import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.request.ResponseChallengeCodeRequestJson
import app.common.mapper.UserMapper
import app.mapper.auth.TokenMapper

import org.koin.core.component.inject
import app.BaseApp

class VerifyCodeUseCase : BaseSwpSingleUseCase<VerifyCodeUseCase.Input, VerifyCodeUseCase.Result>() {

    override val eventName = "SignupEvents"
    override val action3 = "VerifyHit"

    data class Input(val code: String, val userEmail: String)

    /**
     * Variants with a `Nothing?` parameter carry no data, because that type only admits null, so
     * they are built with empty parentheses such as `Result.Success()`.
     */
    sealed class Result {
        data class Success(val nothing : Nothing ?= null) : Result()
        data class WaitForVerification(val nothing : Nothing ?= null) : Result()
        data class SignUpRequired(val nothing : Nothing ?= null) : Result()
        data class InvalidCode(val nothing : Nothing? = null) : Result()
        data class WrongCode(val message: String) : Result()
        data class ResetCode(val message: String) : Result()
        data class ConnectionFailed(val nothing: Nothing?= null) : Result()
        data class Error(val exception: Exception) : Result()
    }

    /**
     * These are resolved through Koin's `inject` delegate on first access, not when the use case
     * is built.
     */
    private val authApi : AuthApi by inject()
    private val appStateRepository : AppStateRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    /**
     * `onResult` is nullable, so each branch delivers its result through `?.invoke`, and with no
     * listener only the analytics and session side effects happen.
     */
    override val action: (Input, ((Result) -> Unit)?) -> Unit =
        { input: Input, onResult: ((Result) -> Unit)? ->
            var ok = true
            if (input.code.length != 4) {
                // Only the length is checked, not the characters: "12345" gives `InvalidCode` with
                // no network call, while "abcd" passes on to the server.
                ok = false
                sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
                onResult?.invoke(Result.InvalidCode())
            }
            if (ok) {
                val request = ResponseChallengeCodeRequestJson(input.userEmail, input.code, BaseApp.instance.clientId)
                // If the success response has a null body, the `let` block is skipped, so no
                // analytics are sent and `onResult` is never called.
                authApi.responseChallengeCode(request).callApi(
                    success = {
                        it.body()?.let { responseJson ->
                            val token = TokenMapper.map(responseJson)
                            // The token and user are mapped before the status check, so the
                            // mapping also runs on paths that end in `Error` and save nothing.
                            val user = UserMapper.map(responseJson.user)
                            // A null status is handled here, so the inner `when` below only sees
                            // non-null `UserStatusJson` values.
                            when(responseJson.user.statusState == null) {
                                true -> {
                                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                                    onResult?.invoke(Result.Error(java.lang.Exception("null UserStatus type")))
                                }
                                else -> {
                                    // `NOT_VERIFIED` and `VERIFIED` both give `Success`,
                                    // `MANUAL_VERIFICATION_WAITING` gives `WaitForVerification`,
                                    // and `MANUAL_VERIFICATION_REQUIRED` gives `SignUpRequired`.
                                    // `UNKNOWN_USER`, `PREREGISTERED` and `FORBIDDEN` give `Error`
                                    // and leave the stored session untouched.
                                    when(responseJson.user.statusState) {
                                        UserStatusJson.UNKNOWN_USER -> {
                                            sendAnalytics(ActionResultType.ERROR_NETWORK)
                                            onResult?.invoke(Result.Error(java.lang.Exception("unknown UserStatus type")))
                                        }
                                        UserStatusJson.NOT_VERIFIED -> {
                                            sendAnalytics(ActionResultType.SUCCESS)
                                            // The session is saved with the `AuthState` that
                                            // matches the status before the result is delivered.
                                            saveSession(token, AuthState.NOT_VERIFIED, user)
                                            onResult?.invoke(Result.Success())
                                        }
                                        UserStatusJson.MANUAL_VERIFICATION_WAITING -> {
                                            sendAnalytics(ActionResultType.SUCCESS)
                                            saveSession(token, AuthState.MANUAL_VERIFICATION_WAITING, user)
                                            onResult?.invoke(Result.WaitForVerification())
                                        }
                                        UserStatusJson.PREREGISTERED -> {
                                            sendAnalytics(ActionResultType.ERROR_NETWORK)
                                            onResult?.invoke(Result.Error(java.lang.Exception("unknown UserStatus type")))
                                        }
                                        UserStatusJson.VERIFIED -> {
                                            sendAnalytics(ActionResultType.SUCCESS)
                                            saveSession(token, AuthState.VERIFIED, user)
                                            onResult?.invoke(Result.Success())
                                        }
                                        UserStatusJson.MANUAL_VERIFICATION_REQUIRED -> {
                                            sendAnalytics(ActionResultType.SUCCESS)
                                            saveSession(token, AuthState.MANUAL_VERIFICATION_REQUIRED, user)
                                            onResult?.invoke(Result.SignUpRequired())
                                        }
                                        UserStatusJson.FORBIDDEN -> {
                                            sendAnalytics(ActionResultType.ERROR_NETWORK)
                                            onResult?.invoke(Result.Error(java.lang.Exception("unknown UserStatus type")))
                                        }
                                    }
                                }
                            }
                        }
                    },
                    error = {
                        sendAnalytics(ActionResultType.ERROR_NETWORK)
                        // 121: wrong code entered, 122: code has to be requested again
                        when (it.code) {
                            // When `userMessage` is null, the error's `toString()` becomes the
                            // message, so `WrongCode` and `ResetCode` always carry a non-null
                            // string.
                            121 ->
                                onResult?.invoke(Result.WrongCode(it.userMessage ?: it.toString()))
                            122 ->
                                onResult?.invoke(Result.ResetCode(it.userMessage ?: it.toString()))
                            else ->
                                onResult?.invoke(Result.Error(Exception(it.userMessage ?: it.toString())))
                        }
                    },
                    failure = {
                        sendAnalytics(ActionResultType.ERROR_NETWORK)
                        onResult?.invoke(Result.ConnectionFailed())
                    }
                )
            }
        }

    /**
     * Stores the user first, then writes a copy of the current app state with only `authState`,
     * `signedInUserId` and `apiToken` replaced, leaving every other field as it was. The stored
     * `signedInUserId` is taken from the same `user` object that was just saved.
     */
    private fun saveSession(token: Token, state: AuthState, user: User) {
        signedInUserRepository.save(user)
        appStateRepository.save(
            appStateRepository.requireState().copy(
                authState = state,
                signedInUserId = user.id,
                apiToken = token
            ))
    }
}
