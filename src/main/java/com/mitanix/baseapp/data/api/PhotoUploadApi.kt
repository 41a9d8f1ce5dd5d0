/*
 * Retrofit interface for multipart photo uploads, together with the target names that the upload
 * can refer to.
 */
package com.mitanix.baseapp.data.api

import java.util.HashMap
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface PhotoUploadApi {
	/**
	 * jsonValue holds the string form of each target.
	 */
	enum class Target(val jsonValue: String) {
		REPORT("Report"), FORUM_POST("Forum_Post"), FORUM_MARKET("Forum_Market"), USER("User"),
		CANTEEN_LUNCH_MENU("Carte")
	}

	/**
	 * Each entry of the taskId map becomes its own part named by its key, and targetClear is sent
	 * as a part that defaults to false.
	 */
	@Multipart
	@POST("files/")
	fun uploadPhoto(
		@PartMap taskId: HashMap<String, Long>,
		@Part("target_clear") targetClear: Boolean? = false,
		@Part file: MultipartBody.Part
	): Call<Any>
}
