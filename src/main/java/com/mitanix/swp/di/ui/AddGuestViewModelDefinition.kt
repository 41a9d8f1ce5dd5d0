/*
 * Koin definition function that constructs an AddGuestViewModel without consulting the scope or
 * the parameters it receives.
 */
package com.mitanix.swp.di.ui

import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class AddGuestViewModelDefinition : Function2<Scope, ParametersHolder, AddGuestViewModel> {
	/**
	 * Yields a new object on every call.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): AddGuestViewModel = AddGuestViewModel()

	companion object {
		val instance: AddGuestViewModelDefinition = AddGuestViewModelDefinition()
	}
}
