/*
 * Koin definition function creating an ElevatorEditViewModel through its empty constructor; the
 * scope and parameters play no part.
 */
package com.mitanix.swp.di.ui

import com.mitanix.component_elevators.ui.viewmodel.ElevatorEditViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class ElevatorEditViewModelDefinition : Function2<Scope, ParametersHolder, ElevatorEditViewModel> {
	/**
	 * Each call hands back a newly built instance.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): ElevatorEditViewModel = ElevatorEditViewModel()

	companion object {
		val instance: ElevatorEditViewModelDefinition = ElevatorEditViewModelDefinition()
	}
}
