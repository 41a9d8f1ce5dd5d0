/*
 * Holds the email, a possibly null code and the client id that answer a challenge; grant_type has
 * a fixed default.
 */
package com.mitanix.feature_auth.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ResponseChallengeCodeRequestJson(
  val email: String,
  val code: String?,
  val client_id: String,
  val grant_type: String = "code_challenge_response"
)
