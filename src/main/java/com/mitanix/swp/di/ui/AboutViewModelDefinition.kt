/*
 * Koin definition function producing an AboutViewModel, with no dependencies drawn from the scope
 * or from call parameters.
 */
package com.mitanix.swp.di.ui

import com.mitanix.feature_about.ui.viewmodel.AboutViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class AboutViewModelDefinition : Function2<Scope, ParametersHolder, AboutViewModel> {
	/**
	 * Each invocation constructs a new instance.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): AboutViewModel = AboutViewModel()

	companion object {
		val instance: AboutViewModelDefinition = AboutViewModelDefinition()
	}
}
