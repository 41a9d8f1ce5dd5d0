/*
 * Formats, parses, compares and rounds Joda-Time values, and moves them into the zone named by
 * BuildingConfig.timezone, which is resolved once at file level. The top-level extension functions
 * hold the logic, and the DateTimeUtils object only forwards to them. Day checks such as isToday
 * use the device's current date, while toBuildingZone and isDeviceTimezone use the building zone.
 */
package com.mitanix.baseapp.domain.utils

import com.mitanix.base.domain.BuildingConfig

import java.util.TimeZone

import kotlin.math.roundToInt

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

/**
 * Resolved on first use of this file; an unrecognised zone ID makes forID throw.
 */
private val buildingTimezone: DateTimeZone = DateTimeZone.forID(BuildingConfig.timezone)

internal fun DateTime.toIsoString(): String = ISODateTimeFormat.dateTimeNoMillis().print(this)
internal fun getBuildingTimezone(): DateTimeZone = buildingTimezone
/**
 * Input must match the pattern, with no milliseconds and a numeric offset, or parsing throws.
 */
internal fun parseApiDateTime(dateTimeString: String): DateTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").parseDateTime(dateTimeString)
internal fun DateTime.toMediumDate(): String = DateTimeFormat.mediumDate().print(this)
internal fun DateTime.toIsoDate(): String = toString("yyyy-MM-dd")
internal fun DateTime.toMediumDateTime(): String = "${toMediumDate()} ${toShortTime()}"
internal fun DateTime.toLongDate(): String = DateTimeFormat.longDate().print(this)
internal fun DateTime.toLongDateTime(): String = "${toLongDate()} ${toShortTime()}"
internal fun DateTime.toShortTime(): String = DateTimeFormat.shortTime().print(this)
fun LocalTime.toShortLocalTime(): String = DateTimeFormat.shortTime().print(this)

/**
 * Each side is turned into a date in its own zone, so one instant held in two zones can compare
 * unequal.
 */
internal fun DateTime.isSameDate(dateTimeTo: DateTime): Boolean =
        this.toLocalDate().isEqual(dateTimeTo.toLocalDate())

/**
 * Only the year is compared, so any date in the current year returns true.
 */
internal fun DateTime.isNow(): Boolean = year == DateTime.now().year

internal fun DateTime.isToday(): Boolean = this.toLocalDate() == LocalDate()

internal fun DateTime.isTomorrow(): Boolean = this.toLocalDate() == LocalDate().plusDays(1)

internal fun DateTime.isYesterday(): Boolean = this.toLocalDate() == LocalDate().minusDays(1)

/**
 * Floors to the hour, then adds the elapsed time rounded to whole quarters: 10:37 gives 37/15 =
 * 2.47, which rounds to 2, so 10:30. Seconds also count, so 10:07:30 gives 0.5, which rounds to 1,
 * so 10:15.
 */
internal fun DateTime.roundToQuarterHour() : DateTime = hourOfDay().roundFloorCopy().let {
    it.plusMinutes((Duration(it, this).millis / 60000.0 / 15).roundToInt() * 15)
}

/**
 * A remainder of 8 or more rounds up and anything less rounds down. For example, 37 becomes 30,
 * and 53 becomes 60, which wraps to 0 with no hour carry.
 */
internal fun roundMinuteToQuarter(minute: Int) = (minute % 15).let {
    (if (it >= 8) minute + (15 - it) else minute - it)
} % 60

internal fun isDeviceTimezone(): Boolean {
    // Only raw offsets are compared, so daylight saving is ignored.
    return buildingTimezone.toTimeZone().rawOffset == TimeZone.getDefault().rawOffset
}

/**
 * Keeps the same instant and changes only the zone used for fields and printing.
 */
internal fun DateTime.toBuildingZone(): DateTime = withZone(buildingTimezone)

/**
 * The helpers above for callers that name them through DateTimeUtils, e.g.
 * DateTimeUtils.toIsoString(date).
 */
object DateTimeUtils {
    // Each read returns the same zone that was cached at file level.
    val buildingTimezone: DateTimeZone get() = getBuildingTimezone()

    fun parseApiDateTime(dateTimeString: String): DateTime = com.mitanix.baseapp.domain.utils.parseApiDateTime(dateTimeString)
    fun toIsoString(dateTime: DateTime): String = dateTime.toIsoString()
    fun toIsoDate(dateTime: DateTime): String = dateTime.toIsoDate()
    fun toMediumDate(dateTime: DateTime): String = dateTime.toMediumDate()
    fun toMediumDateTime(dateTime: DateTime): String = dateTime.toMediumDateTime()
    fun toLongDate(dateTime: DateTime): String = dateTime.toLongDate()
    fun toLongDateTime(dateTime: DateTime): String = dateTime.toLongDateTime()
    fun toBuildingZone(dateTime: DateTime): DateTime = dateTime.toBuildingZone()
    fun isSameDate(dateTimeFrom: DateTime, dateTimeTo: DateTime): Boolean = dateTimeFrom.isSameDate(dateTimeTo)
    fun isNow(dateTime: DateTime): Boolean = dateTime.isNow()
    fun isToday(dateTime: DateTime): Boolean = dateTime.isToday()
    fun isYesterday(dateTime: DateTime): Boolean = dateTime.isYesterday()
    fun isDeviceTimezone(): Boolean = com.mitanix.baseapp.domain.utils.isDeviceTimezone()

    // Comment dates travel in the API format, so they are written and read like other API dates.
    fun formatDate(dateTime: DateTime): String = dateTime.toIsoString()
    fun parseMessageDate(dateTimeString: String): DateTime = com.mitanix.baseapp.domain.utils.parseApiDateTime(dateTimeString)
    // Behaves like isSameDate, including the zone caveat.
    fun isSameDay(dateTimeFrom: DateTime, dateTimeTo: DateTime): Boolean = dateTimeFrom.isSameDate(dateTimeTo)
}
