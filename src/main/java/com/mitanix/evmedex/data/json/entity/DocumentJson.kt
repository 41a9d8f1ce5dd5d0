/*
 * Describes a document from JSON: a required id, optional text metadata including size and mime,
 * and an optional nested DocumentFileJson.
 */
package com.mitanix.evmedex.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class DocumentJson(
        val id: Long,
        val name: String? = null,
        val description: String? = null,
        val size: String? = null,
        val mime: String? = null,
        val file: DocumentFileJson? = null
)
