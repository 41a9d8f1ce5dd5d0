/*
 * Koin definition function for AmenitiesFilterViewModel; construction takes no arguments, so the
 * scope and parameters go unused.
 */
package com.mitanix.swp.di.ui

import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class AmenitiesFilterViewModelDefinition : Function2<Scope, ParametersHolder, AmenitiesFilterViewModel> {
	/**
	 * Every call returns a separate, newly built instance.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): AmenitiesFilterViewModel = AmenitiesFilterViewModel()

	companion object {
		val instance: AmenitiesFilterViewModelDefinition = AmenitiesFilterViewModelDefinition()
	}
}
