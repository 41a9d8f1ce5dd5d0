/*
 * Retrofit endpoint that issues a GET on the relative path settings and returns a Call, which the
 * caller must execute or enqueue.
 */
package com.mitanix.component_settings.data.api

import com.mitanix.component_settings.data.json.response.GetSettingsResponseJson
import retrofit2.Call
import retrofit2.http.GET

interface SettingsApi {

    @GET("settings")
    fun getSettings(): Call<GetSettingsResponseJson>
}
