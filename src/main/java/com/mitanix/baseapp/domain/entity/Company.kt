/*
 * Holds a company's profile as read from JSON with Moshi; only id and name are required, and every
 * other field may be null.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Company(
    val id: Long,
    val uuid: String?,
    val name: String,
    val annotation: String?,
    val image: Image?,
    val location: String?,
    val category: String?,
    val phone: String?,
    val url: String?,
    val email: String?,
    val facebook: String?,
    val linkedin: String?,
    val content: String?
)
