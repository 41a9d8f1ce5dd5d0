/*
 * Holds the report from the create-report response, read directly into the domain Report type.
 */
package com.mitanix.feature_report.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_report.domain.entity.Report
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateReportResponseJson constructor(
    val report: Report
)
