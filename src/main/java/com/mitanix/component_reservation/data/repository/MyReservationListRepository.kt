/*
 * Loads the signed-in user's reservations in pages of five. fetchEntities requests the first page
 * at 0 and fetchNextPage requests from itemCount. Each successful page forwards the server's
 * paging.is_last flag to setFetching and maps entries, dropping any that mapToEntity returns as
 * null.
 */
package com.mitanix.component_reservation.data.repository

import app.domain.reservation.Reservation
import app.reservation.mapper.ReservationMapper
import app.util.secondsToMillis
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import org.koin.core.component.inject

internal class MyReservationListRepository :
    BaseLazyFetchMemoryListRepository<Reservation,ReservationJson>(ReservationMapper) {
    private val api: ReservationApi by inject()
    private val signedInUser: SignedInUserRepository by inject()
    /**
     * With five per page, the second request passes itemCount 5 where the first passed 0.
     */
    override val pageSize = 5
    override val cacheDuration = 5.secondsToMillis()

    override fun fetchEntities(): List<Reservation> {
        var list: List<Reservation> = emptyList()
        // Only this first-page call tags its result with the current user name as logLabel.
        api.getMyReservationList(0, pageSize)
            .handleSuccess(logLabel = signedInUser.currentUserName) { response ->
                setFetching(response.paging.is_last)
                // A missing reservations array becomes an empty list here, so the first page never
                // returns null.
                list = response.reservations?.mapNotNull {
                    mapToEntity(it)
                } ?: emptyList()
            }
        return list
    }

    override fun fetchNextPage(): List<Reservation>? {
        var list: List<Reservation>? = null
        api.getMyReservationList(itemCount, pageSize).handleSuccess { response ->
            setFetching(response.paging.is_last)
            // Unlike the first page, a missing array or a failed call leaves the result null.
            list = response.reservations?.mapNotNull {
                mapToEntity(it)
            }
        }
        return list
    }
}
