/*
 * Retrofit endpoint that fetches the tutorial configuration with a GET to the tutorials path.
 */
package com.mitanix.feature_tutorial.data.api

import com.mitanix.feature_tutorial.data.json.response.GetTutorialConfigJson
import retrofit2.Call
import retrofit2.http.GET

interface TutorialApi {

    @GET("tutorials")
    fun getTutorialConfig(): Call<GetTutorialConfigJson>

}
