/*
 * Pages reservation products from ReservationApi and maps each JSON item into a
 * ReservationProduct. Both fetch methods pass the response's paging.is_last to setFetching and
 * return the mapped list. Subclasses reshape the request by overriding isLast and pageSize.
 */
package com.mitanix.component_reservation.data.repository

import app.reservation.mapper.ReservationProductMapper as LazyFetchRepository
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import org.koin.core.component.inject

open class ReservationProductListRepository : BaseLazyFetchMemoryListRepository<ReservationProduct,ReservationProductJson>(LazyFetchRepository) {
	private val reservationApi by inject<ReservationApi>()
	private val signedInUserRepository by inject<SignedInUserRepository>()
	/**
	 * Passed as the dashboard argument of every request; here it returns lastPage, which starts as
	 * null.
	 */
	open fun isLast(): Boolean? = lastPage
	private var lastPage: Boolean? = null
	private val defaultPageSize: Int? = 3
	override val pageSize: Int? get() = defaultPageSize

	override fun fetchEntities(): List<ReservationProduct>? {
		// filled by the response callback
		var list: List<ReservationProduct>? = null
		reservationApi.getReservationProductList(limit = pageSize, dashboard = isLast())
			.handleSuccess(signedInUserRepository.currentUserName) {
				setFetching(it.paging.is_last)
				// mapNotNull drops items that map to null, so three JSON items with one unmappable
				// yield two entities; if the callback never runs, null is returned.
				list = it.reservations_products.mapNotNull(::mapToEntity)
			}
		return list
	}

	override fun fetchNextPage(): List<ReservationProduct>? {
		// filled by the response callback
		var list: List<ReservationProduct>? = null
		reservationApi.getReservationProductList(itemCount, pageSize, isLast())
			.handleSuccess {
				setFetching(it.paging.is_last)
				list = it.reservations_products.mapNotNull(::mapToEntity)
			}
		return list
	}
}
