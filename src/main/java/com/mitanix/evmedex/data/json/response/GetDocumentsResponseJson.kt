/*
 * Parsed response body whose documents list is null when the JSON omits the key or holds null.
 */
package com.mitanix.evmedex.data.json.response

import androidx.annotation.Keep
import com.mitanix.evmedex.data.json.entity.DocumentJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetDocumentsResponseJson(
    val documents: List<DocumentJson>?
)
