/*
 * Retrofit interface that posts a device token to the devices endpoint.
 */
package com.mitanix.baseapp.data.api

import com.mitanix.baseapp.data.json.request.RegisterDeviceTokenRequestJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

internal interface PushApi {
	@POST("devices")
	fun registerDeviceToken(@Body body: RegisterDeviceTokenRequestJson): Call<Any>
}
