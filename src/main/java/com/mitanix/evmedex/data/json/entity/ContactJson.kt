/*
 * Holds one contact as read from JSON: a required numeric id, optional text fields and an image,
 * each defaulting to null when absent.
 */
package com.mitanix.evmedex.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ContactJson(
        val id: Long,
        val name: String? = null,
        val description: String? = null,
        val profession: String? = null,
        val phone: String? = null,
        val email: String? = null,
        val image: ImageJson? = null
)
