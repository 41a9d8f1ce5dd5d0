/*
 * Declares a Retrofit GET on access/{userUuid}/image whose body is parsed into
 * GetAcsUserPhotoJson.
 */
package com.mitanix.component_access.data.api

import com.mitanix.component_access.data.json.response.GetAcsUserPhotoJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface AccessApi{
    @GET("access/{userUuid}/image")
    fun getAcsUserPhoto(
        @Path("userUuid") userUuid: String,
    ): Call<GetAcsUserPhotoJson>
}
