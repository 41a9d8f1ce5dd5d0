/*
 * Moshi model of one agreement: type is required and every other field may be null or absent. Keep
 * stops shrinking from renaming or removing the class.
 */
package com.mitanix.feature_auth.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AgreementJson(
    val type: String,
    val is_valid: Boolean?,
    val name: String?,
    val content: String?,
    val popup_title: String?,
    val popup_content: String?,
    val warning_title: String?,
    val warning_content: String?
)
