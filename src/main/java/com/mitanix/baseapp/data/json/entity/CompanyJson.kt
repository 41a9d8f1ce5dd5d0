package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * A company as the API sends it; only id and name are required, every other field may be absent
 * or null.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CompanyJson(
    val id: Long,
    val uuid: String?,
    val name: String,
    val annotation: String?,
    val image: ImageJson?,
    val location: String?,
    val category: String?,
    val phone: String?,
    val url: String?,
    val email: String?,
    val facebook: String?,
    val linkedin: String?,
    val content: String?
)
