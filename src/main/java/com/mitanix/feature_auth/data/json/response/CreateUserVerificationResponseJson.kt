/*
 * Holds the verification status returned after a user verification is created; Moshi generates its
 * adapter.
 */
package com.mitanix.feature_auth.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_auth.data.json.entity.VerificationStatusJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateUserVerificationResponseJson(
    val status: VerificationStatusJson,
)
