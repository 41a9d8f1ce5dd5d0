/*
 * Declares Retrofit endpoints for surveys: a page of surveys selected by offset and limit, one
 * survey fetched by id, and a POST of answers to a survey by id. Each method returns an unexecuted
 * Call, which the caller must run or enqueue.
 */
package com.mitanix.component_survey.data.api

import com.mitanix.component_survey.data.json.request.FillSurveyRequestJson
import com.mitanix.component_survey.data.json.response.GetSurveyListResponseJson
import com.mitanix.component_survey.data.json.response.GetSurveyResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SurveyApi {
    @GET("surveys")
    fun getSurveyList(
        @Query("offset") offset: Int? = 0,
        @Query("limit") limit: Int,
    ): Call<GetSurveyListResponseJson>

    @GET("surveys/{surveyId}")
    fun getSurveyDetail(
        @Path("surveyId") id: Long,
    ): Call<GetSurveyResponseJson>

    /**
     * The Void body type means the caller gets only the HTTP status of the submission.
     */
    @POST("surveys/{surveyId}")
    fun fillSurvey(
        @Path("surveyId") id: Long,
        @Body body: FillSurveyRequestJson,
    ): Call<Void>
}
