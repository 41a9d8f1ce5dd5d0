package com.mitanix.swp.di.data

import com.mitanix.feature_reservation.data.ReservationFormViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [ReservationFormViewModel] as a single instance
 */
internal object ReservationFormViewModelDefinition :
    Function2<Scope, ParametersHolder, ReservationFormViewModel> {
    /**
     * Create a [ReservationFormViewModel]
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ReservationFormViewModel = ReservationFormViewModel()
}
