/*
 * Moshi model of a verification payload: name and surname are required, and message is optional.
 */
package com.mitanix.feature_auth.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class VerificationJson(
    val name: String,
    val surname: String,
    val message: String?
)
