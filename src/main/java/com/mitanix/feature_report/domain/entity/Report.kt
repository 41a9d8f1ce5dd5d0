package com.mitanix.feature_report.domain.entity

import com.squareup.moshi.JsonClass

/**
 * A created facility report, known by its id.
 */
@JsonClass(generateAdapter = true)
data class Report(
    val id: Long
)
