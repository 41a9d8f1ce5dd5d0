/*
 * Holds an invitation's details with every field optional and builds a display string from its
 * Joda-Time interval. formatDateRange asks hasDifferentEndDay whether the end date must be written
 * out again.
 */
package com.mitanix.component_invite.domain.entity

import com.mitanix.baseapp.domain.utils.toLongDate
import com.mitanix.baseapp.domain.utils.toShortTime
import org.joda.time.Interval

data class Invitation(
    val id: Long? = null,
    val name: String? = null,
    val titleGenerated: String? = null,
    val description: String? = null,
    val additionalInfoInvite: String? = null,
    val dateInterval: Interval? = null,
    val guests: List<Guest>? = null,
    val receptionId: String? = null,
    val parkingAllowed: Boolean? = false,
){

    fun formatDateRange(): String {
        val firstDate = dateInterval?.start?.toLongDate()
        val endDate = dateInterval?.end?.toLongDate()
        val firstTimeHourMin = dateInterval?.start?.toShortTime()
        val endTimeHourMin = dateInterval?.end?.toShortTime()


        // With no end time only the start is shown. Otherwise the end date is repeated only when
        // it falls on another day, so a same-day range shows just the end time.
        return when (endTimeHourMin) {
            null -> "$firstDate, $firstTimeHourMin"
            else -> if (hasDifferentEndDay()) {
                "$firstDate, $firstTimeHourMin - $endDate, $endTimeHourMin"
            } else {
                "$firstDate, $firstTimeHourMin - $endTimeHourMin"
            }
        }

    }
    /**
     * Compares the calendar dates of start and end and returns false without an interval; for
     * example, 22:00 to 01:00 the next day gives true.
     */
    fun hasDifferentEndDay(): Boolean {
        val dateRange = dateInterval ?: return false
        val end = dateRange.end?: return false
        val endDate = end.toLocalDate() ?: return false
        val startDate = dateRange.start?.toLocalDate()
        return !endDate.isEqual(startDate)
    }
}
