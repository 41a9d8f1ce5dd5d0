/*
 * Backs the reservation edit screen. It reads the item id, the reservation id and the frame JSON
 * from the fragment arguments. It loads the product through a repository built for that item id,
 * and exposes the product and its description as LiveData. Delete goes through
 * DeleteReservationUseCase, whose result either calls reservationApi or posts an error. Save
 * passes the raw frame JSON to reservationApi.syncItems. The loading state of both the use case
 * and the repository drives the shared progress indicator registered in init.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.component_reservation.domain.usecase.DeleteReservationUseCase
import com.mitanix.feature_reservation.data.ReservationProductRepository
import app.reservation.mapper.ReservationFrameJsonMapper
import app.reservation.mapper.ReservationFrameMapper
import app.domain.reservation.ReservationFrame
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import eu.dralania.swp.aota1185.R.string as ReservationStrings
import sync.SyncCallbacks

class EditReservationViewModel(override val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    private val analyticsName: String? = null
    /**
     * Bundle.getLong returns 0 for a missing key, so both a null bundle and an absent key give an
     * id of 0.
     */
    private val productReservationItemId = arguments?.getLong("productReservationItemId") ?: 0L
    private val reservationId = arguments?.getLong("reservationId") ?: 0L

    // Frames passed as JSON strings, parsed and ordered by date
    val reservationFrames: List<ReservationFrame>? =
        arguments?.getStringArray("reservationFramesJson")
            ?.map { ReservationFrameJsonMapper.map(it) }
            ?.map { ReservationFrameMapper.map(it) }
            ?.sortedBy { it.from }

    private val reservationApi: SyncCallbacks by inject()

    private val deleteUseCase: DeleteReservationUseCase by inject()

    /**
     * The repository is created with the item id and true as parameters, so
     * productReservationItemId must already be set when this is first read.
     */
    private val reservationProductRepository: ReservationProductRepository by inject {
        parametersOf(productReservationItemId, true)
    }

    /**
     * Reading itemData here resolves the lazy repository during construction, after the ids above
     * are set.
     */
    val reservationProduct: MutableLiveData<ReservationProduct?> = reservationProductRepository.itemData

    /**
     * Runs again on each itemData change. It gives null when the product or its annotation is
     * null, and otherwise the annotation converted by toMarkdown.
     */
    val productDescription: LiveData<Spanned?> =
        Transformations.map(reservationProductRepository.itemData) { product ->
            product?.annotation?.let { analyticsTracker.toMarkdown(it) }
        }

    init {
        // Links both the delete loading state and the repository fetching state to the base class
        // progress.
        observeAllProgress(deleteUseCase.loading, reservationProductRepository.fetchingState)
    }

    /**
     * Returns analyticsName, which this class declares as null.
     */
    override val screenName: String? get() {
        return analyticsName
    }


    fun onDeleteReservationClicked() {
        // The callback handles exactly one of the three result types.
        deleteUseCase.launch(DeleteReservationUseCase.Input(reservationId)) {
            when (it) {
                is DeleteReservationUseCase.Result.Success -> {
                    reservationApi.onStart()
                }
                is DeleteReservationUseCase.Result.ConnectionFailed -> {
                    // Posts a string resource id, not text.
                    postErrorCode(ReservationStrings.connectionFailedMessage)
                }
                is DeleteReservationUseCase.Result.Error -> it.exception.message?.let {
                    postMessage(it)
                }
            }
        }

        // Runs once launch returns, whatever the result branch.
        stopRefreshing()
    }


    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Runs on every resume, so returning to the screen can reload the product.
        reservationProductRepository.refreshIfStale()
        stopRefreshing()
    }

    fun saveReservation() {
        reservationApi.syncItems(
            productReservationItemId = productReservationItemId,
            reservationId = reservationId,
            reservationFramesJson = arguments?.getStringArray("reservationFramesJson"),
        )

        stopRefreshing()
    }

}
