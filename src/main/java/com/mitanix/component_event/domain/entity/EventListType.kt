package com.mitanix.component_event.domain.entity

import com.mitanix.baseapp.domain.utils.DateTimeUtils

import eu.dralania.swp.aota1185.R.string as Labels

import org.joda.time.DateTime

/**
 * Each filter carries its label, analytics context and screen name; typeNameResId is nullable,
 * though every constant here sets it.
 */
enum class EventListType(
    val typeNameResId: Int?,
    val analyticsContext: String,
    val screenName: String
) {
    EVENT_ALL(typeNameResId = Labels.allEvents, analyticsContext = "event", screenName = "Events_AllEvents"),
    TODAY(typeNameResId = Labels.today, analyticsContext = "event", screenName = "Events_Today"),
    THIS_WEEK(typeNameResId = Labels.thisWeek, analyticsContext = "event", screenName = "Events_ThisWeek"),
    MY_COMPANY(typeNameResId = Labels.myCompany, analyticsContext = "event", screenName = "Events_MyCompany"),
    MY_BUILDING(typeNameResId = Labels.myBuilding, analyticsContext = "event", screenName = "Events_MyBuilding");

    /**
     * Only the company and building lists send a filter value; the others return null so no filter
     * is applied.
     */
    fun getFilter() = when (this) {
        MY_COMPANY -> "company"
        MY_BUILDING -> "building"
        else -> null
    }

    /**
     * Only TODAY and THIS_WEEK are bounded by date; every other type returns null and so sets no
     * lower bound.
     */
    fun getDateFrom() = when (this) {
        TODAY, THIS_WEEK -> getFormattedDateStringFrom(this)
        else -> null
    }

    fun getDateTo() = when (this) {
        TODAY, THIS_WEEK -> getFormattedDateStringTo(this)
        else -> null
    }

    /**
     * The else branch yields an empty string, but getDateFrom only calls this for TODAY and
     * THIS_WEEK.
     */
    private fun getFormattedDateStringFrom(
        type: EventListType
    ) = when (type) {
        TODAY -> DateTime.now().withMillisOfDay(0)
        THIS_WEEK -> DateTime.now().withDayOfWeek(1).withMillisOfDay(0)
        else -> null
    }?.let {
        DateTimeUtils.toIsoString(it)
    } ?: ""

    /**
     * Both ends are computed from DateTime.now() at call time, so the window moves each time a
     * request is built.
     */
    private fun getFormattedDateStringTo(
        type: EventListType
    ) = when (type) {
        TODAY -> DateTime.now().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59)
        THIS_WEEK -> DateTime.now().withDayOfWeek(7).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59)
        else -> null
    }?.let {
        DateTimeUtils.toIsoString(it)
    } ?: ""
}
