/*
 * Sends the user's accept or reject choice on terms and conditions to the auth API, then reports
 * the outcome to analytics and an optional callback. Each callApi outcome logs SUCCESS or
 * ERROR_NETWORK before building a Result.
 */
package com.mitanix.feature_auth.domain.usecase

import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_auth.data.api.AuthApi
import org.koin.core.component.inject

class DecideUpdateTermsAndConditionsUseCase :
    BaseSwpSingleUseCase<DecideUpdateTermsAndConditionsUseCase.Input, DecideUpdateTermsAndConditionsUseCase.Result>() {
    override val eventName: String = "SignupEvents"
    override val action3: String = "PrivacyContinue"

    data class Input(
        val agreeWithTermsAndConditions: Boolean,
    )

    sealed class Result {
        /**
         * Success carries no data, because nothing defaults to null.
         */
        data class Success(val nothing: Void? = null) : Result()
        /**
         * The text is the error's userMessage, falling back to its toString(), or a fixed string
         * when the connection fails.
         */
        data class ErrorMessage(val errorMessage: String) : Result()
    }

    /**
     * If onResult is null, the call and the analytics still run and only the callback is skipped.
     */
    override val action: (Input, ((Result) -> Unit)?) -> Unit = { input: Input, onResult: ((Result) -> Unit)? ->
        // The user's decision selects which endpoint is called
        (if (input.agreeWithTermsAndConditions) api.acceptTermsAndConditions() else api.rejectTermsAndConditions()).callApi(
            success = { resultData ->
                sendAnalytics(
ActionResultType.SUCCESS)
                onResult?.invoke(Result.Success())
            },
            error = { error ->
                sendAnalytics(
ActionResultType.ERROR_NETWORK)
                onResult?.invoke(Result.ErrorMessage(error.userMessage ?: error.toString()))
            },
            failure = {
                sendAnalytics(
ActionResultType.ERROR_NETWORK)
                onResult?.invoke(Result.ErrorMessage("internet connection issue"))
            },
        )
    }
    /**
     * Koin's inject resolves the API lazily, on first use inside action.
     */
    private val api: AuthApi by inject()
}
