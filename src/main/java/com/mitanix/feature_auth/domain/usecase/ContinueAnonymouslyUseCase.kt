/*
 * Lets the user skip signup: it resets the stored auth state to AuthState.DEFAULT, records a
 * success event, and then notifies the optional callback. The input is typed Nothing?, so callers
 * can only pass null, and it is ignored.
 */
package com.mitanix.feature_auth.domain.usecase

import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import org.koin.core.component.inject

class ContinueAnonymouslyUseCase: BaseSwpSingleUseCase<Nothing?, ContinueAnonymouslyUseCase.ContinueAnonymouslyResult>() {

    sealed class ContinueAnonymouslyResult {
        data class ContinueAnonymouslySuccessResult(val nothing: Void? = null) : ContinueAnonymouslyResult() {
            override fun toString(): String = "Success(nothing=$nothing)"
        }
    }

    override val eventName: String = "SignupEvents"
    override val action3: String = "NotNowHit"

    /**
     * Koin injects this lazily, so the repository is resolved on first use inside the action.
     */
    private val repository: AppStateRepository by inject()

    /**
     * The current state is copied with only authState replaced, so its other fields are kept.
     * Analytics and the callback run only after save returns.
     */
    override val action: (Nothing?, ((ContinueAnonymouslyResult) -> Unit)?) -> Unit = { _, callback ->
        repository.save(repository.requireState().copy(authState = AuthState.DEFAULT))
        sendAnalytics(
ActionResultType.SUCCESS)
        callback?.invoke(ContinueAnonymouslyResult.ContinueAnonymouslySuccessResult())
    }
}
