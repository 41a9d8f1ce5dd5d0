/*
 * Retrofit interface for the signed-in user, token refresh and token removal. Each method returns
 * a Call that the caller executes, and paths resolve against the Retrofit base URL.
 */
package com.mitanix.baseapp.data.api

import com.mitanix.baseapp.data.json.request.RefreshTokenRequestJson
import com.mitanix.baseapp.data.json.response.GetUserResponseJson
import com.mitanix.baseapp.data.json.response.RefreshTokenResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST

internal interface BaseAuthApi {

	@GET("users/me")
	fun getSignedInUser(): Call<GetUserResponseJson>


	@POST("token")
	fun refreshAccessToken(@Body requestJson: RefreshTokenRequestJson): Call<RefreshTokenResponseJson>

	/**
	 * The response body is not typed, so callers can only check the status.
	 */
	@DELETE("token")
	fun removeToken(): Call<Any>
}
