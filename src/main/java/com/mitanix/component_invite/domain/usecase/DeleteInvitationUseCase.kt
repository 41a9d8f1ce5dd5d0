/*
 * Deletes an invitation by id through InviteApi and passes the outcome to an optional callback as
 * one of three results. An analytics event tagged with the invitation id is sent before each
 * result is delivered.
 */
package com.mitanix.component_invite.domain.usecase

import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_invite.data.api.InviteApi
import org.koin.core.component.inject

class DeleteInvitationUseCase: BaseSwpSingleUseCase<DeleteInvitationUseCase.Input, DeleteInvitationUseCase.DeleteInvitationResult>() {

    sealed class DeleteInvitationResult {
        /**
         * Success and ConnectionFailed carry no data; the nullable Void field only gives each data
         * class a constructor parameter.
         */
        data class Success(val nothing: Void? = null) : DeleteInvitationResult()
        data class ConnectionFailed(val nothing: Void? = null) : DeleteInvitationResult()

        data class Error(val exception: Exception) : DeleteInvitationResult()
    }

    data class Input(
        val invitationId: Long,
    )
    override var eventName: String? = null
    override var action3: String? = null

    /**
     * Koin resolves the API lazily on first access, so it is not looked up until a delete runs.
     */
    val inviteApi: InviteApi by inject()

    /**
     * Server errors and transport failures are both logged as ERROR_NETWORK; only the callback
     * result tells them apart, with Error wrapping the server's user message. A null callback
     * still performs the delete and sends analytics.
     */
    override val action: (
        @ParameterName("params") Input,
        @ParameterName("result") ((@ParameterName("result") DeleteInvitationResult) ->

        Unit)?
    ) -> Unit = { params, result ->
        inviteApi.deleteInvite(
                id = params.invitationId,
        ).callApi(
            success = { resultData ->
                sendAnalytics(ActionResultType.SUCCESS,params.invitationId.toString())
                result?.invoke(DeleteInvitationResult.Success())
            },
            error = { errorData ->
                sendAnalytics(ActionResultType.ERROR_NETWORK,params.invitationId.toString())
                result?.invoke(DeleteInvitationResult.Error(exception = Exception(errorData.userMessage)))
            },
            failure = {

                sendAnalytics(ActionResultType.ERROR_NETWORK,params.invitationId.toString())
                result?.invoke(DeleteInvitationResult.ConnectionFailed())
            },
        )
    }
}
