/*
 * Koin definition function that yields an AccessCardViewModel, ignoring both the resolving scope
 * and any passed parameters.
 */
package com.mitanix.swp.di.ui

import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class AccessCardViewModelDefinition : Function2<Scope, ParametersHolder, AccessCardViewModel> {
	/**
	 * Nothing is cached here, so every resolution call gets a newly constructed view model.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): AccessCardViewModel = AccessCardViewModel()

	companion object {
		val instance: AccessCardViewModelDefinition = AccessCardViewModelDefinition()
	}
}
