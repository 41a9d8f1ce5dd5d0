/*
 * This is the request body for editProfile, which nests the UserJson under one required user key.
 */
package com.mitanix.feature_profile.data.json.request

import androidx.annotation.Keep

import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class EditProfileRequestJson(
        val user: UserJson
)
