package com.mitanix.component_reservation.data.repository

/**
 * The products the dashboard shows: the API's dashboard selection, asked for with the dashboard flag.
 */
class ReservationProductListDashboardRepository : ReservationProductListRepository() {
	override fun isLast(): Boolean? = true
}
