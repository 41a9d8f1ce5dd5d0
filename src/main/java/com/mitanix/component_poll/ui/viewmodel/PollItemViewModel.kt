/*
 * Holds one poll and its answers for a poll screen, lets the user pick answers and sends the
 * picks. The poll comes from the fragment arguments in init and is published through the two
 * LiveData fields. toggleAnswer reposts changed copies of the answers. sendAnswers reads both
 * LiveData values and hands the selected ids to SendPollUseCase. On success, updatePoll
 * recalculates the percentages and reposts the poll and its answers.
 */
package com.mitanix.component_poll.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.res.strings.StringIds
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.component_poll.domain.entity.Poll
import com.mitanix.component_poll.domain.entity.PollAnswer
import com.mitanix.component_poll.domain.entity.PollAnswerType
import com.mitanix.component_poll.domain.usecase.SendPollUseCase
import org.koin.core.component.inject

class PollItemViewModel(arguments: Bundle) : BaseFragmentViewModel() {
    companion object {
        private const val INPUT_PARAMS = "pollItem"
    }

    private val sendPollUseCase: SendPollUseCase by inject()

    val pollLiveData: MutableLiveData<Poll> = MutableLiveData<Poll>()
    val answersLiveData: MutableLiveData<List<PollAnswer>> = MutableLiveData<List<PollAnswer>>()

    init {
        // If the arguments hold no Poll under this key, both LiveData stay empty, and a later
        // sendAnswers reports STRING_ERROR_NETWORK.
        val poll = arguments.getSerializable(INPUT_PARAMS) as? Poll
        poll?.let {
            pollLiveData.postValue(it)
            // Percentages are filled in only once the user has voted or the poll has expired;
            // otherwise the answers are posted without them.
            it.answers?.let { answers ->
                if (it.isVoted == true || it.isExpired == true) {
                    calculatePercentages(it, answers)
                }
                answersLiveData.postValue(answers)
            }
        }
    }

    /**
     * Runs after a successful send and always recalculates. A poll whose answers are null posts
     * nothing, so the screen keeps its old state.
     */
    private fun updatePoll(poll: Poll) {
        poll.answers?.let {
            calculatePercentages(poll, it)

            pollLiveData.postValue(poll)
            answersLiveData.postValue(it)
        }
    }

    // Sets each answer's share of all votes in percent and whether its result is shown.
    private fun calculatePercentages(poll: Poll, answers: List<PollAnswer>) {
        // Example: vote counts 3 and 1 give a total of 4, so the shares are 75 and 25. With a
        // total of 0, the float division yields NaN, which toInt turns into 0.
        val totalAnswers = answers.sumOf { it.totalPollsByAnswer ?: 0 }
        for (answer in answers) {
            for (pollAnswer in answers) {
                if (answer.id == pollAnswer.id) {
                    answer.answerPercentage = ((pollAnswer.totalPollsByAnswer?.toFloat()
                        ?: 0F) / totalAnswers * 100).toInt()
                    // Every answer gets the same flag: results are hidden only when
                    // keepResultsForMyself is true.
                    answer.showResult = poll.keepResultsForMyself != true
                    break
                }
            }
        }
    }

    /**
     * Works on copies and posts a new list rather than editing the current one. For SINGLE polls,
     * every other answer is unvoted first, so at most one stays selected.
     */
    fun toggleAnswer(id: Long) {
        answersLiveData.value?.let { answers ->
            val clonedAnswers = answers.map { it.copy() }.toMutableList()
            pollLiveData.value?.let { poll ->
                if (poll.options == PollAnswerType.SINGLE) {
                    clonedAnswers.forEach {
                        if (it.id != id) {
                            it.isVoted = false
                        }
                    }
                }
            }
            // Throws NoSuchElementException if no answer has this id.
            clonedAnswers.first { it.id == id }.isVoted = clonedAnswers.first { it.id == id }.isVoted.not()

            answersLiveData.postValue(clonedAnswers)
        }
    }

    fun sendAnswers(){
        val id = pollLiveData.value?.id
        // If nothing is selected, ids is an empty list and the request is still sent.
        val ids:List<Long>? = answersLiveData.value?.filter { it.isVoted }?.map { it.id }

        if(id == null || ids == null){
            errorCode.postValue(StringIds.STRING_ERROR_NETWORK)
        }else{
            sendPollUseCase.launch(SendPollUseCase.Input(
                    pollId = id,
                    selectedAnswers = ids
            ), onResult = { result->
                when(result) {
                    is SendPollUseCase.SendPollResult.Success->{
                        updatePoll(result.updatedPoll)
                    }
                    is SendPollUseCase.SendPollResult.Error->{
                        // The exception message may be null, and it is posted as such.
                        errorMessage.postValue(result.exception.message)
                    }
                    is SendPollUseCase.SendPollResult.ConnectionFailed ->{
                        errorCode.postValue(StringIds.STRING_ERROR_GENERIC)
                    }
                }
            })
        }
    }

}
