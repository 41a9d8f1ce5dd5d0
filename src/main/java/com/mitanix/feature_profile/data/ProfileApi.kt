/*
 * Declares Retrofit endpoints for reading and switching a user's notifications, reading and
 * setting pre-call elevators, and editing a profile. Each method only builds a Call, and nothing
 * is sent until that Call is executed or enqueued.
 */
package com.mitanix.feature_profile.data

import com.mitanix.feature_profile.data.json.request.EditProfileRequestJson
import com.mitanix.feature_profile.data.json.request.EnableNotificationRequestJson
import com.mitanix.feature_profile.data.json.request.EnablePreCallElevatorsRequestJson
import com.mitanix.feature_profile.data.json.response.EditProfileResponseJson
import com.mitanix.feature_profile.data.json.response.EnablePreCallElevatorsResponseJson
import com.mitanix.feature_profile.data.json.response.GetNotificationPermissionResponseJson

import retrofit2.Call

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ProfileApi {

    @POST("access/elevators")
    fun enablePreCallElevators(
            @Body body: EnablePreCallElevatorsRequestJson
    ): Call<EnablePreCallElevatorsResponseJson>

    /**
     * Call<Void> discards any response body, so the caller can judge success only from the status
     * code.
     */
    @PATCH("users/{userUuid}/notifications/{notificationUuid}")
    fun enableNotificationPermissions(
            @Path("userUuid") userUuid: String,
            @Path("notificationUuid") notificationUuid: String,
            @Body body: EnableNotificationRequestJson
    ): Call<Void>

    @GET("users/{userUuid}/notifications")
    fun getNotificationPermissions(
            @Path("userUuid") userUuid: String,
    ): Call<GetNotificationPermissionResponseJson>

    /**
     * This uses the same path as enablePreCallElevators but with GET, and both calls map the reply
     * to one response type.
     */
    @GET("access/elevators")
    fun isPreCallElevators(): Call<EnablePreCallElevatorsResponseJson>

    /**
     * The user is addressed here by a numeric id, while the notification calls use the uuid
     * string.
     */
    @PUT("users/{id}")
    fun editProfile(
            @Path("id") id: Long,
            @Body body: EditProfileRequestJson
    ): Call<EditProfileResponseJson>
}
