/*
 * Sends the user's privacy-policy choice to the server and reports the outcome. The action picks
 * the accept or reject call from the Boolean input and runs it through callApi. Each of its three
 * outcomes sends an analytics result, then passes a Success or an ErrorMessage to the optional
 * callback.
 */
package com.mitanix.feature_auth.domain.usecase

import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_auth.data.api.AuthApi
import org.koin.core.component.inject

internal class DecideUpdatePrivacyPolicyUseCase : BaseSwpSingleUseCase<DecideUpdatePrivacyPolicyUseCase.Input, DecideUpdatePrivacyPolicyUseCase.Result>() {
	data class Input(val agreeWithPrivacyPolicy: Boolean)

	sealed class Result {
		/**
		 * Success carries no data, because a Nothing? field can only ever hold null.
		 */
		data class Success(val nothing: Nothing? = null) : Result()

		data class ErrorMessage(val errorMessage: String) : Result()
	}

	override val eventName: String get() = "SignupEvents"

	override val action3: String get() = "PrivacyContinue"

	private val authApi: AuthApi by inject()

	override val action = { input: Input, onResult: ((Result) -> Unit)? ->
			when (input.agreeWithPrivacyPolicy) {
				// The when covers both Boolean values, so its value is always the chosen API call
				// that callApi then runs.
				true -> authApi.acceptPrivacyPolicy()
				false -> authApi.rejectPrivacyPolicy()
			}.callApi(
			success = {
				sendAnalytics(
ActionResultType.SUCCESS)
				onResult?.invoke(Result.Success())
			},
			error = {
				sendAnalytics(
ActionResultType.ERROR_NETWORK)
				onResult?.invoke(Result.ErrorMessage(it.userMessage ?: it.toString()))
			},
			failure = {
				sendAnalytics(
ActionResultType.ERROR_NETWORK)
				onResult?.invoke(Result.ErrorMessage("internet connection issue"))
			}
		)
	}
}
