package com.mitanix.component_survey.domain.entity

import android.content.Context
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import eu.dralania.swp.aota1185.R
import org.joda.time.DateTime
import java.io.Serializable

/**
 * A survey as the list, the detail screens and the dashboard widget show it; questions are empty
 * in the list and filled in the detail.
 */
data class Survey(
    val id: Long,
    val title: String?,
    val annotation: String?,
    val author: String?,
    val dateFrom: DateTime?,
    val dateTo: DateTime?,
    val isAnonymous: Boolean?,
    val filled: Boolean?,
    val image: Image?,
    val questions: List<SurveyQuestion>
) : Serializable {

    /**
     * The author and, when the survey has an end, the day it closes.
     */
    fun getSubtitle(context: Context): String? = when {
        dateTo == null -> author
        author.isNullOrBlank() -> context.getString(R.string.survey_open_until, DateTimeUtils.toMediumDate(dateTo))
        else -> context.getString(R.string.survey_subtitle, author, DateTimeUtils.toMediumDate(dateTo))
    }
}
