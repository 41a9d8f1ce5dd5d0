/*
 * Declares two Retrofit endpoints: a POST that submits a vote for one poll and a GET that lists
 * polls, each returned as an unexecuted Call.
 */
package com.mitanix.component_poll.data.api

import com.mitanix.component_poll.data.json.request.CreatePollAnswerRequestJson
import com.mitanix.component_poll.data.json.response.CreatePollResponseJson
import com.mitanix.component_poll.data.json.response.GetPollsResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface PollApi {

    /**
     * The pollId argument fills the questionId path segment.
     */
    @POST("polls/{questionId}/vote")
    fun sendPollAnswer(
        @Path("questionId") pollId: Long,
        @Body body: CreatePollAnswerRequestJson
    ): Call<CreatePollResponseJson>

    @GET("polls")
    fun getPolls(): Call<GetPollsResponseJson>
}
