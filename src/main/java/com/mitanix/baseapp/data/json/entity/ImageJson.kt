/*
 * Holds one image record for Moshi to read and write; every field is nullable and defaults to
 * null.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ImageJson (
    val id: Long? = null,
    val url: String? = null,
    val thumbnail_pattern: String? = null,
)
