/*
 * Validates a sign-up form and submits the names and optional message to the auth API as a
 * verification request for the signed-in user. The reply becomes a SignUpResult passed to an
 * optional callback. The base use case reads the submit lambda through action, while eventName and
 * action3 supply fixed strings. When the server returns a recognized verification status, the
 * matching AuthState is written into the app state repository before success is reported. Each
 * reported outcome is also passed to sendAnalytics with a result type.
 */
package com.mitanix.feature_auth.domain.usecase

import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.entity.VerificationJson
import com.mitanix.feature_auth.data.json.entity.VerificationStatusJson
import com.mitanix.feature_auth.data.json.request.CreateUserVerificationRequestJson
import org.koin.core.component.inject

class SignUpUseCase :
    BaseSwpSingleUseCase<SignUpUseCase.Input, SignUpUseCase.SignUpResult>() {

    private val analyticsEventsName = "SignupEvents"
    private var verificationMethod = "ManualVerification"
    private val authApi: AuthApi by inject()
    private val repository: AppStateRepository by inject()

    /**
     * Checks run in order: a blank first name is reported before a blank last name, and neither
     * case reaches the network. A missing signed-in user id is thrown instead of going through
     * onResult, so the caller gets no result in that case.
     */
    private val submitAction: (Input, ((SignUpResult) -> Unit)?) -> Unit = { input, onResult ->
        val userId = repository.requireState().signedInUserId

        if (input.firstName.isBlank()) {
            sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
            onResult?.invoke(SignUpResult.InvalidFirstName())
        } else if (input.lastName.isBlank()) {
            sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
            onResult?.invoke(SignUpResult.InvalidLastName())
        } else {
            if (userId == null)
                throw Throwable("userId is null")
            authApi.createUserVerification(
                userId,
                CreateUserVerificationRequestJson(
                    VerificationJson(
                        input.firstName,
                        input.lastName,
                        input.message
                    )
                )
            ).callApi(
                success = {
                    // Map the verification status returned by the server to the local auth state
                    val state = when (it.body()?.status) {
                        // For example, WAITING stores MANUAL_VERIFICATION_WAITING, and DENIED
                        // stores NOT_VERIFIED.
                        VerificationStatusJson.WAITING -> {
                            AuthState.MANUAL_VERIFICATION_WAITING
                        }
                        VerificationStatusJson.ACCEPTED -> {
                            AuthState.VERIFIED
                        }
                        VerificationStatusJson.DENIED -> {
                            AuthState.NOT_VERIFIED
                        }
                        else -> {
                            null
                        }
                    }

                    if (state != null) {
                        saveAuthState(state)
                    }
                    else {
                        // A null body or an unlisted status ends here, so the success analytics
                        // and callback below are skipped.
                        throw Throwable("unknown auth state")
                    }

                    sendAnalytics(ActionResultType.SUCCESS)

                    onResult?.invoke(SignUpResult.Success())
                },
                error = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK)

                    onResult?.invoke(
                        SignUpResult.ErrorMessage(
                            it.userMessage ?: it.toString()
                        )
                    )
                },
                failure = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK)

                    onResult?.invoke(
                        SignUpResult.ErrorMessage(
                            "internet connection issue"
                        )
                    )
                }
            )
        }
    }

    /**
     * Copies the current state with only authState replaced and saves that copy, so fields such as
     * signedInUserId are kept.
     */
    private fun saveAuthState(state: AuthState) {
        repository.save(
            repository.requireState().copy(
                authState = state
            )
        )
    }

    /**
     * Only the names are checked for blankness; message may be null or empty and is sent as given.
     */
    data class Input(
        val firstName: String,
        val lastName: String,
        val message: String?
    )

    sealed class SignUpResult {
        /**
         * Results with no payload hold a Void? field that defaults to null, because a data class
         * needs at least one constructor property.
         */
        data class Success(val nothing: Void? = null) : SignUpResult()
        data class ErrorMessage(val errorMessage: String) : SignUpResult()
        data class InvalidFirstName(val nothing: Void? = null) : SignUpResult()
        data class InvalidLastName(val nothing: Void? = null) : SignUpResult()
    }

    override val action: (Input, ((SignUpResult) -> Unit)?) -> Unit get() {
        return submitAction
    }

    override val eventName: String?
        get() = analyticsEventsName

    /**
     * Returns verificationMethod, which nothing in this class reassigns.
     */
    override val action3: String get() {

        return verificationMethod
    }
}
