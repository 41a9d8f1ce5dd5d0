/*
 * Request body for creating a report; with no name annotations, these property names become the
 * JSON keys unchanged.
 */
package com.mitanix.feature_report.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateReportRequestJson constructor(
    val location_id: Long,
    val description: String,
    val number_of_files: Int
)
