/*
 * Backs the reservation success screen. addToCalendar logs an analytics event. If the
 * reservationItem JSON argument is present, it parses that JSON through the JSON and domain
 * mappers, builds a calendar insert intent and posts it for the UI to start. finish tells
 * SyncCallbacks the flow is over. isEditMode reads a flag from the arguments the first time it is
 * accessed.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import app.reservation.mapper.ReservationJsonMapper
import app.reservation.mapper.ReservationMapper
import org.koin.core.component.inject
import sync.SyncCallbacks

/**
 * ViewModel of the reservation success screen.
 */
class ReservationSuccessViewModel(override val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    private val analyticsName = "ContentEvents"
    private val reservationApi: SyncCallbacks by inject()
    /**
     * Holds the latest calendar insert intent; observers get only the most recent value.
     */
    val calendarIntentLiveData = MutableLiveData<Intent>()

    override val screenName: String get() {
        return analyticsName
    }

    /**
     * getBoolean returns false for a missing key, so a null bundle or an absent key both mean not
     * edit mode.
     */
    private val isEditMode by lazy {
        arguments?.getBoolean("reservationEdit") ?: false
    }

    fun addToCalendar() {
        sendAnalytics(
            action = "AddReservationToCalendar",
            context = "reservation_item",
            actionResultType = ActionResultType.SUCCESS
        )

        // The success event above is sent even when this argument is missing; in that case no
        // intent is posted.
        arguments?.getString("reservationItem")?.let { reservationItemJson ->
            val reservation =
                ReservationJsonMapper.map(reservationItemJson)
                    .let { ReservationMapper.map(it) }

            // Uses the calendar event MIME type with begin and end times in milliseconds; a null
            // product leaves title, description and location as null extras.
            val intent = Intent(Intent.ACTION_INSERT)
                .setType("vnd.android.cursor.item/event")
                .putExtras(
                    bundleOf(
                        CalendarContract.EXTRA_EVENT_BEGIN_TIME to reservation.from.millis,
                        CalendarContract.EXTRA_EVENT_END_TIME to reservation.to.millis,
                        CalendarContract.Events.TITLE to reservation.reservationsProduct?.name,
                        CalendarContract.Events.DESCRIPTION to reservation.reservationsProduct?.annotation,
                        CalendarContract.Events.EVENT_LOCATION to reservation.reservationsProduct?.location
                    )
                )

            // postValue can be called from any thread and delivers the intent on the main thread.
            calendarIntentLiveData.postValue(intent)
        }
    }

    fun finish() {
        // Delegates the end of the flow to reservationApi.
        reservationApi.onReservationFinished()
    }
}
