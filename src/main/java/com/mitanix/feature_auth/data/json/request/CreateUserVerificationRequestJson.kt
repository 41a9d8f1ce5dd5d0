/*
 * Wraps one verification object as the body sent to create a user verification.
 */
package com.mitanix.feature_auth.data.json.request

import androidx.annotation.Keep
import com.mitanix.feature_auth.data.json.entity.VerificationJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateUserVerificationRequestJson(
  val verification: VerificationJson
)
