/*
 * Holds the observable state of a reservation form: the edit and create inputs, the loaded
 * product, a message, and an add-on field list derived from the product.
 */
package com.mitanix.feature_reservation.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.component_reservation.domain.usecase.CreateReservationUseCase
import com.mitanix.component_reservation.domain.usecase.EditReservationUseCase
import app.domain.reservation.ReservationAddOnField
import org.koin.core.component.KoinComponent

class ReservationFormViewModel : KoinComponent {

    val editInput = MutableLiveData<EditReservationUseCase.Input>()
    val createInput = MutableLiveData<CreateReservationUseCase.Input>()
    val productDetail : MutableLiveData<ReservationProduct> = MutableLiveData()
    /**
     * Each new productDetail value is mapped to its fields, but Transformations.map only runs
     * while this LiveData has an active observer.
     */
    val fields : LiveData<List<ReservationAddOnField>> = Transformations.map(productDetail) {
        return@map it.fields
    }
    val message = MutableLiveData<String>()

}
