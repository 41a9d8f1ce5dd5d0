package mapper

import app.mapper.Mapper
import com.mitanix.component_poll.data.json.entity.PollAnswerJson
import com.mitanix.component_poll.data.json.entity.PollJson
import com.mitanix.component_poll.domain.entity.Poll
import com.mitanix.component_poll.domain.entity.PollAnswer
import com.mitanix.component_poll.domain.entity.PollAnswerType

/**
 * Maps a poll from the API to the domain. The answer percentages and result visibility are left
 * to the view model; an options value that names no PollAnswerType maps to null.
 */
internal object PollMapper : Mapper<Poll, PollJson> {

    override fun map(json: PollJson): Poll = toPoll(json)

    fun toPoll(json: PollJson): Poll = with(json) {
        Poll(
            answers = answers?.map { toPollAnswer(it) },
            answersTotal = answers_total,
            canModify = can_modify,
            company = company,
            id = id,
            isExpired = is_expired,
            isValid = is_valid,
            isVoted = is_voted,
            keepResultsForMyself = keep_results_for_myself,
            options = PollAnswerType.values().firstOrNull { it.name.equals(options, ignoreCase = true) },
            question = question,
            totalPollsByQuestion = total_polls_by_question,
            type = type,
            validFrom = valid_from,
            validTo = valid_to,
            voteDate = vote_date
        )
    }

    private fun toPollAnswer(json: PollAnswerJson): PollAnswer = PollAnswer(
        answer = json.answer,
        id = json.id,
        questionId = json.question_id,
        totalPollsByAnswer = json.total_polls_by_answer,
        isVoted = json.is_voted
    )
}
