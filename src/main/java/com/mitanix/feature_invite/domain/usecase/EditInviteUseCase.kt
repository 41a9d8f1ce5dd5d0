/*
 * Sends an edit of an existing invitation to the invite API and reports the outcome through a
 * callback and analytics. The action turns the input into one request: it converts both dates to
 * ISO strings, copies the invitation-wide trusted flag onto each guest and maps the guests to
 * JSON. Each of the API call's success, error and failure branches sends an analytics result and
 * then returns one of three result types.
 */
package com.mitanix.feature_invite.domain.usecase

import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.component_invite.data.api.InviteApi
import com.mitanix.component_invite.data.json.request.EditInviteRequestJson
import com.mitanix.component_invite.domain.entity.Guest
import invite.GuestMapper
import org.joda.time.DateTime
import org.koin.core.component.inject

class EditInviteUseCase : BaseSwpSingleUseCase<EditInviteUseCase.Input, EditInviteUseCase.EditInviteResult>() {

    private val api: InviteApi by inject<InviteApi>()

    override val eventName = "ContentEvents"
    override val action3: String = "InviteTap"

    /**
     * When onResult is null, analytics are still sent but the caller receives no result.
     */
    override val action: (Input, ((EditInviteResult) -> Unit)?) -> Unit = { input, onResult ->
        val dateFromString = DateTimeUtils.toIsoString(input.dateFrom)
        val dateToString = DateTimeUtils.toIsoString(input.dateTo)

        val request = EditInviteRequestJson(
                date_from = dateFromString,
                date_to = dateToString,
                guests = input.guests.map { guest ->
                    with(GuestMapper) {
                        // Every guest takes over the trusted flag of the invitation
                        guest.trusted = input.trusted
                        // The trusted assignment above changes the caller's own Guest objects, not
                        // copies, so the flag stays on them after the call.
                        toJson(guest)
                    }
                },
                language = input.language.languageName,
                reception_id = input.receptionUuid,
                parking_allowed = input.allowParking
        )
        api.editInvite(input.invitationId, request).callApi(
                success = {
                    sendAnalytics(
ActionResultType.SUCCESS)
                    onResult?.invoke(EditInviteResult.Success(inviteRequest = request))
                },
                error = {
                    sendAnalytics(
ActionResultType.ERROR_NETWORK)
                    onResult?.invoke(EditInviteResult.Error(exception = Exception(it.userMessage)))

                },
                failure = {
                    sendAnalytics(
ActionResultType.ERROR_NETWORK)
                    onResult?.invoke(EditInviteResult.ConnectionFailed())
                }
        )
    }

    /**
     * The receptionUuid may be null and is passed to the request unchanged.
     */
    data class Input(var invitationId: Long,
                     var dateFrom: DateTime,
                     var dateTo: DateTime,
                     var guests: List<Guest>,
                     var language: InvitationSupportedLanguages,
                     var trusted: Boolean,
                     var allowParking: Boolean,
                     var receptionUuid: String?)

    sealed class EditInviteResult {
        /**
         * Carries the request that was sent, not any data returned by the server.
         */
        data class Success(val inviteRequest: EditInviteRequestJson) : EditInviteResult()
        /**
         * A Nothing? parameter can only be null, so this result carries no data.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : EditInviteResult()
        /**
         * Only the error's userMessage is kept, wrapped in a new Exception.
         */
        data class Error(val exception: Exception) : EditInviteResult()
    }

    /**
     * DEFAULT has a null languageName, so the request's language field is null, while EN sends
     * "en".
     */
    enum class InvitationSupportedLanguages(val languageName: String? = null) {
        DEFAULT,
        EN(languageName = "en")
    }
}
