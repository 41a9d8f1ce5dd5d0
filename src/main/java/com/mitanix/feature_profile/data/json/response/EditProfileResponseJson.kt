/*
 * Holds the edit-profile response body, which carries exactly one required user object.
 */
package com.mitanix.feature_profile.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.mitanix.baseapp.data.json.entity.UserJson

@Keep
@JsonClass(generateAdapter = true)
data class EditProfileResponseJson(
    val user: UserJson
)
