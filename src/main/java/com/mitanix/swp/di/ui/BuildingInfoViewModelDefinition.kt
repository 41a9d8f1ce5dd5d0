/*
 * Koin definition function returning a BuildingInfoViewModel, built with no constructor arguments
 * and no lookups in the scope.
 */
package com.mitanix.swp.di.ui

import com.mitanix.feature_about.ui.viewmodel.BuildingInfoViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class BuildingInfoViewModelDefinition : Function2<Scope, ParametersHolder, BuildingInfoViewModel> {
	/**
	 * A new instance is made for each invocation.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): BuildingInfoViewModel = BuildingInfoViewModel()

	companion object {
		val instance: BuildingInfoViewModelDefinition = BuildingInfoViewModelDefinition()
	}
}
