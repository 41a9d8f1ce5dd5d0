/*
 * Builds a new ParkingViewModel on each invocation as a Koin definition; the scope and request
 * parameters are accepted but never read.
 */
package com.mitanix.swp.di.ui

import org.koin.core.parameter.ParametersHolder

internal object ParkingViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.component_parking.ui.viewmodel.ParkingViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, it: ParametersHolder): com.mitanix.component_parking.ui.viewmodel.ParkingViewModel = com.mitanix.component_parking.ui.viewmodel.ParkingViewModel()
}
