/*
 * Builds an invite-creation request from the input's dates, guests, language, reception id and
 * parking flag, then sends it through InviteApi. The base class runs the action lambda. On each of
 * the three callApi outcomes, sendAnalytics is called with a result type before the optional
 * callback gets a Result. Guests receive the input's trusted flag before being mapped to JSON.
 */
package com.mitanix.feature_invite.domain.usecase

import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.component_invite.data.api.InviteApi
import com.mitanix.component_invite.data.json.request.CreateInviteRequestJson
import com.mitanix.component_invite.domain.entity.Guest
import invite.GuestMapper
import org.joda.time.DateTime
import org.koin.core.component.inject

class CreateInviteUseCase
    : BaseSwpSingleUseCase<CreateInviteUseCase.Input, CreateInviteUseCase.Result>() {

    override val eventName: String = "ContentEvents"
    override val action3: String = "InviteTap"

    // DEFAULT has a null languageName, so the request's language is null unless EN is chosen.
    enum class InvitationSupportedLanguages(val languageName: String? = null) {
        DEFAULT(),
        EN("en")
    }

    data class Input(
        val dateFrom: DateTime,
        val dateTo: DateTime,
        val guests: List<Guest>,
        val language: InvitationSupportedLanguages,
        val trusted: Boolean,
        val allowParking: Boolean,
        val receptionUuid: String?
    )

    sealed class Result {
        /**
         * Holds the request that was sent, not data returned by the API.
         */
        data class Success(val inviteRequest: CreateInviteRequestJson) : Result()
        data class Error(val exception: Exception) : Result()
        /**
         * Carries no data, since a Void? value can only be null.
         */
        data class ConnectionFailed(val nothing: Void? = null) : Result()
    }

    // Resolved lazily from Koin on first access.
    private val inviteApi by inject<InviteApi>()

    // Dates become ISO strings. Error wraps userMessage in an Exception, failure gives
    // ConnectionFailed, and both record ERROR_NETWORK. With a null onResult, only analytics are
    // sent.
    override val action: (Input, ((Result) -> Unit)?) -> Unit = { input, onResult ->
        val dateFrom = DateTimeUtils.toIsoString(input.dateFrom)
        val dateTo = DateTimeUtils.toIsoString(input.dateTo)
        val guests = input.guests.map {
            // Changes the caller's Guest objects, so they keep this trusted value after the call.
            it.trusted = input.trusted
            GuestMapper.toJson(it)
        }
        CreateInviteRequestJson(
            date_from = dateFrom,
            date_to = dateTo,
            guests = guests,
            language = input.language.languageName,
            reception_id = input.receptionUuid,
            parking_allowed = input.allowParking
        ).let { createInviteRequest ->
            inviteApi.createInvite(
                createInviteRequest
            ).callApi(
                success = {
                    sendAnalytics(ActionResultType.SUCCESS)
                    onResult?.invoke(Result.Success(createInviteRequest))
                },
                error = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                    onResult?.invoke(Result.Error(Exception(it.userMessage)))
                },
                failure = {

                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                    onResult?.invoke(Result.ConnectionFailed())
                }
            )
        }
    }
}
