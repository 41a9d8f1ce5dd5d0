/*
 * Koin definition function for ElevatorListViewModel that takes nothing from the scope or from the
 * parameters.
 */
package com.mitanix.swp.di.ui

import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class ElevatorListViewModelDefinition : Function2<Scope, ParametersHolder, ElevatorListViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ElevatorListViewModel = ElevatorListViewModel()

	companion object {
		// The class is stateless, so this single companion instance can serve every resolution of
		// the view model.
		val instance: ElevatorListViewModelDefinition = ElevatorListViewModelDefinition()
	}
}
