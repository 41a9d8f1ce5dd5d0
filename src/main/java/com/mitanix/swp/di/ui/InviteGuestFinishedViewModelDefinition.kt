/*
 * Koin definition function that creates an InviteGuestFinishedViewModel, taking no input from the
 * scope or the parameters.
 */
package com.mitanix.swp.di.ui

import com.mitanix.feature_invite.ui.viewmodel.InviteGuestFinishedViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class InviteGuestFinishedViewModelDefinition : Function2<Scope, ParametersHolder, InviteGuestFinishedViewModel> {
	/**
	 * Nothing is cached, so every resolution gets its own newly constructed instance.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): InviteGuestFinishedViewModel = InviteGuestFinishedViewModel()

	companion object {
		val instance: InviteGuestFinishedViewModelDefinition = InviteGuestFinishedViewModelDefinition()
	}
}
