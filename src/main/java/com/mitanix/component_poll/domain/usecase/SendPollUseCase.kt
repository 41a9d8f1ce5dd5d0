/*
 * Submits the chosen answer ids for one poll through the injected PollApi and reports the outcome
 * both to analytics and to an optional result callback. The action wraps the ids in a request
 * body, and callApi sends the response to one of three branches: success, error or failure. Each
 * branch sends one analytics event, and most also hand the callback a SendPollResult. On success
 * the returned poll is mapped to the domain Poll.
 */
package com.mitanix.component_poll.domain.usecase

import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_poll.data.api.PollApi
import com.mitanix.component_poll.data.json.request.CreatePollAnswerRequestJson
import com.mitanix.component_poll.domain.entity.Poll
import mapper.PollMapper
import org.koin.core.component.inject

class SendPollUseCase :
    BaseSwpSingleUseCase<SendPollUseCase.Input, SendPollUseCase.SendPollResult>() {

    override val action: (SendPollUseCase.Input, ((SendPollUseCase.SendPollResult) -> Unit)?) -> Unit =
        { input, onResult ->
            pollApi.sendPollAnswer(
                input.pollId,
                CreatePollAnswerRequestJson(input.selectedAnswers)
            ).callApi(
                success = {
                    // Reports an invalid form when there is no body or no result callback
                    it.body()?.run {
                        // Inside run, poll is a member of the response body, and its id labels the
                        // event.
                        sendAnalytics(actionResultType = ActionResultType.SUCCESS, id = poll.id.toString())
                        onResult?.invoke(SendPollUseCase.SendPollResult.Success(updatedPoll = PollMapper.toPoll(poll)))
                    } ?: sendAnalytics(actionResultType = ActionResultType.ERROR_INVALID_FORM)
                },
                error = {
                    sendAnalytics(actionResultType = ActionResultType.ERROR_INVALID_FORM)
                    onResult?.invoke(SendPollUseCase.SendPollResult.Error(exception = Exception(it.userMessage)))
                },
                failure = {
                    sendAnalytics(actionResultType = ActionResultType.ERROR_NETWORK)
                    onResult?.invoke(
                        SendPollUseCase.SendPollResult.ConnectionFailed()
                    )
                }
            )
        }

    /**
     * Koin resolves this lazily, on the first call to action.
     */
    private val pollApi: PollApi by inject()
    private val analyticsCategory: String = "ContentEvents"
    private var analyticsAction: String = "SubmitTap"
    private var analyticsName: String = "poll"

    override val context: String? get() {
        return analyticsName
    }

    override val action3: String? get() {
        return analyticsAction
    }

    /**
     * The event name returns the category string, while context returns the name string and
     * action3 returns the action string.
     */
    override val eventName: String? get() {

        return analyticsCategory
    }

    data class Input(val pollId: Long, val selectedAnswers: List<Long>)

    sealed class SendPollResult {
        data class Success(val updatedPoll: Poll) : SendPollResult()
        /**
         * Carries no data; the Nothing? parameter is there because a data class needs at least one
         * constructor property.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : SendPollResult()
        data class Error(val exception: Exception) : SendPollResult()
    }
}
