/*
 * Koin definition function creating an AccessViewModel; neither the scope nor the parameters feed
 * into construction.
 */
package com.mitanix.swp.di.ui

import com.mitanix.feature_access.ui.viewmodel.AccessViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class AccessViewModelDefinition : Function2<Scope, ParametersHolder, AccessViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): AccessViewModel = AccessViewModel()

	companion object {
		// The definition holds no state, so this one shared instance can back every resolution.
		val instance: AccessViewModelDefinition = AccessViewModelDefinition()
	}
}
