/*
 * Declares a Moshi-serialized agreement entry pairing a type string with a validity flag.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class UserAgreementJson(
    val type: String,
    val is_valid: Boolean
)
