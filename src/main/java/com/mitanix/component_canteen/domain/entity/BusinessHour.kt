/*
 * Stores one day's opening intervals and turns them into display text, one "open - close" line per
 * interval, or a closed label when no time text results.
 */
package com.mitanix.component_canteen.domain.entity

import app.model.hours.BusinessHourInterval
import android.content.Context
import com.mitanix.baseapp.domain.utils.toShortLocalTime
import com.mitanix.component_canteen.R
import java.io.Serializable
import org.joda.time.LocalTime

data class BusinessHour(
    val dayLabel: String?,
    val isToday: Boolean?,
    val intervals: List<BusinessHourInterval>?
) : Serializable {
    fun describeHours(context: Context): String =
        StringBuilder().apply {
            intervals.orEmpty().forEach { interval ->
                if (isNotEmpty()) append("\n")

                interval.open?.let {
                    // Reads the first two characters as the hour and the last two as the minute,
                    // so "0930" and "09:30" both become 9:30. A non-numeric value throws
                    // NumberFormatException.
                    val localTime = LocalTime(it.take(2).toInt(), it.takeLast(2).toInt())
                    append(localTime.toShortLocalTime())
                }

                interval.close?.let {
                    val localTime = LocalTime(it.take(2).toInt(), it.takeLast(2).toInt())

                    // The builder is non-empty once an open time or an earlier interval has been
                    // written, so a first interval with only a close time gets no leading dash.
                    if (isNotEmpty()) {
                        append(" - ")
                    }

                    append(localTime.toShortLocalTime())
                }
            }
        }.run {
            // Null or empty intervals, or intervals with both times null, leave the builder empty
            // and produce the closed label.
            if (isEmpty()) context.getString(R.string.openinghour_lbl_closed)
            else toString()
        }
}
