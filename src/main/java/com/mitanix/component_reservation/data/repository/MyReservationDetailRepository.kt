/*
 * Supplies the details of one reservation chosen by id. item returns the matching entry from the
 * list repository's data, read once when this repository is constructed. fetchEntity instead asks
 * the detail API and maps the response's reservation through the shared mapper.
 */
package com.mitanix.component_reservation.data.repository

import app.domain.reservation.Reservation
import app.reservation.mapper.ReservationMapper
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import org.koin.core.component.inject

internal class MyReservationDetailRepository(
    private val reservationId: Long
) : BaseFetchMemoryRepository<Reservation,ReservationJson>(ReservationMapper) {
    private val api: ReservationApi by inject()
    private val listRepository: MyReservationListRepository by inject()

    // Entry already held by the list repository, if any
    private val reservation =
        listRepository.listData.value?.firstOrNull { it.id == reservationId }

    /**
     * This returns the value captured at construction and does not re-read the list, so it is null
     * when the list held no matching id then.
     */
    override val item: Reservation? get() {
        return reservation
    }

    override fun fetchEntity(): Reservation? {
        var entity: Reservation? = null
        // entity is assigned only inside the success callback, so the method returns null unless
        // that callback runs before the return.
        api.getMyReservationDetail(reservationId).handleSuccess { response ->
            entity = mapToEntity(response?.reservation)

        }
        return entity
    }
}
