/*
 * Koin definition function that builds an AboutAppViewModel when the container resolves one,
 * taking nothing from the scope or the parameters.
 */
package com.mitanix.swp.di.ui

import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class AboutAppViewModelDefinition : Function2<Scope, ParametersHolder, AboutAppViewModel> {
	/**
	 * Returns a newly built instance on each call.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): AboutAppViewModel = AboutAppViewModel()

	companion object {
		val instance: AboutAppViewModelDefinition = AboutAppViewModelDefinition()
	}
}
