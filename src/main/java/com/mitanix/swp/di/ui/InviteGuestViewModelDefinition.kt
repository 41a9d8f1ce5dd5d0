/*
 * Koin definition function constructing an InviteGuestViewModel from a Bundle the caller supplies.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class InviteGuestViewModelDefinition : Function2<Scope, ParametersHolder, InviteGuestViewModel> {
	/**
	 * Pulls the Bundle from parameter position 0, so whoever resolves this view model must pass a
	 * Bundle first in its parameters.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): InviteGuestViewModel =
		InviteGuestViewModel(parameters.elementAt<Bundle>(0, Bundle::class))

	companion object {
		val instance: InviteGuestViewModelDefinition = InviteGuestViewModelDefinition()
	}
}
