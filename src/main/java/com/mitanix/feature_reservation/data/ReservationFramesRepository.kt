/*
 * Fetches one product's reservation frames for the chosen date from the API and maps them to
 * entities. It keeps only the frames that start in the future. If selectedDate is unset,
 * fetchEntities returns null rather than an empty list.
 */
package com.mitanix.feature_reservation.data

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.json.entity.ReservationFrameJson
import app.reservation.mapper.ReservationFrameMapper
import app.domain.reservation.ReservationFrame
import org.joda.time.DateTime
import org.koin.core.component.inject

class ReservationFramesRepository(
    private val productId: Long
) : BaseFetchMemoryListRepository<ReservationFrame, ReservationFrameJson>(
    ReservationFrameMapper
) {
    /**
     * This is a plain property, so assigning it does not start a fetch by itself; it is read only
     * when fetchEntities runs.
     */
    var selectedDate: DateTime? = null
    private val reservationApi: ReservationApi by inject()

    // Without a selected date nothing is fetched and null is returned
    override fun fetchEntities(): List<ReservationFrame>? {
        // Stays null if no date is set or if onSuccess is not invoked; it is read straight after
        // callApi returns.
        var list: List<ReservationFrame>? = null
        selectedDate?.let { date ->
            reservationApi.getReservationFramesForDate(
                    productId,
                    DateTimeUtils.toIsoDate(date),
                    50
                ).callApi(
                onSuccess = { responseJson ->
                    list = responseJson.reservations_frames?.mapNotNull {
                        // mapNotNull drops frames the mapper cannot map. The filter then keeps
                        // only frames whose start is after the current time, so a frame starting
                        // exactly now is dropped. A missing reservations_frames gives an empty
                        // list.
                        mapToEntity(it)
                    }?.filter { it.from.isAfterNow } ?: listOf()
                }
            )
        }
        return list
    }

    companion object
}
