/*
 * Narrows the product list so every request sends true as dashboard and a page size of 5, or null
 * in full-list builds.
 */
package com.mitanix.component_reservation.data.repository

import com.mitanix.base.domain.BuildingConfig

class ReservationRepository : ReservationProductListRepository() {
	private val limitedPageSize: Int? = if (BuildingConfig.isFullListBuild()) null else 5
	private val alwaysLast = true
	override fun isLast(): Boolean? = alwaysLast
	override val pageSize: Int? get() = limitedPageSize
}
