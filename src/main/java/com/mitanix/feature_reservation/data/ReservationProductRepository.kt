/*
 * Supplies one reservation product. item answers from product lists that other repositories
 * already hold, while fetchEntity loads the product detail from the API and maps it.
 * fromMyReservations chooses which cached lists are searched. That lookup runs once, when the
 * repository is built.
 */
package com.mitanix.feature_reservation.data

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import com.mitanix.component_reservation.data.repository.ReservationProductListRepository
import com.mitanix.component_reservation.data.repository.ReservationRepository
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import app.reservation.mapper.ReservationProductMapper
import org.koin.core.component.inject

class ReservationProductRepository(
    private val productId: Long,
    fromMyReservations: Boolean
) : BaseFetchMemoryRepository<ReservationProduct, ReservationProductJson>(
    ReservationProductMapper
) {
    private val reservationApi: ReservationApi by inject()
    /**
     * These lazy delegates are resolved during construction, because the product initializer below
     * reads them.
     */
    private val productListRepository: ReservationProductListRepository by inject()
    private val productSource: ReservationRepository by inject()
    private val myReservations: MyReservationListRepository by inject()

    // Initial value taken from the lists that are already loaded
    private val product = if (fromMyReservations)
        myReservations.listData.value?.find { it.id == productId }?.reservationsProduct
    else productListRepository.listData.value?.find { it.id == productId }
        ?: productSource.listData.value?.find { it.id == productId }

    override fun fetchEntity(): ReservationProduct? {
        // Set only if onSuccess runs before callApi returns; otherwise null is returned.
        var entity: ReservationProduct? = null
        reservationApi.getProductDetail(productId).callApi(
            onSuccess = { response -> entity = mapToEntity(response.reservations_product) }
        )
        return entity
    }

    /**
     * Always returns the value captured at construction; nothing in this class replaces it with
     * the fetched entity.
     */
    override val item: ReservationProduct? get() {
        return product
    }
}
