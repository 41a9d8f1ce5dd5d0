/*
 * Holds the tokens, the expiry and the user returned for a challenge-code response; every field is
 * required.
 */
package com.mitanix.feature_auth.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ResponseChallengeCodeResponseJson(
    val access_token: String,
    val expires: String,
    val refresh_token: String,
    val user: UserJson,
)
