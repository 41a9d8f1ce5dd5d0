/*
 * Resends an invitation through the injected InviteApi and reports the outcome both to analytics
 * and, if given, to the caller's callback. The action lambda hands three branches to callApi:
 * success, an API error carrying a user message, and a connection failure. Each branch first sends
 * analytics tagged with the invitation id as text, then invokes onResult with the matching Result.
 */
package com.mitanix.component_invite.domain.usecase

import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_invite.data.api.InviteApi
import org.koin.core.component.inject

class ResendInvitationUseCase: BaseSwpSingleUseCase<ResendInvitationUseCase.Input,
        ResendInvitationUseCase.Result>() {

    override val action3: String?
        get() = screenName

    override val eventName: String?
        get() = actionName
    private var actionName: String? = null
    private var screenName: String? = null
    val inviteApi: InviteApi by inject()

    data class Input(val invitationId: Long)

    sealed class Result {
        data class Success(val nothing: Nothing? = null) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
        data class Error(val exception: Exception) : Result()
    }

    override val action: (Input, ((Result) -> Unit)?) -> Unit = { input, onResult ->
        inviteApi.resendInvite(input.invitationId).callApi(
            {
                sendAnalytics(
ActionResultType.SUCCESS, input.invitationId.toString())
                onResult?.invoke(Result.Success())
            },
            { error ->
                sendAnalytics(
ActionResultType.ERROR_NETWORK, input.invitationId.toString())
                // The error is wrapped in a plain Exception built from its userMessage, so callers
                // get only the message and not the original error type.
                onResult?.invoke(Result.Error(Exception(error.userMessage)))
            },
            {
                // Uses the same ERROR_NETWORK analytics type as the error branch, so only the
                // returned ConnectionFailed result tells the two failures apart.
                sendAnalytics(
ActionResultType.ERROR_NETWORK, input.invitationId.toString())
                onResult?.invoke(Result.ConnectionFailed())
            }
        )
    }
}
