/*
 * Koin definition function building a GuideListViewModel, whose constructor needs nothing from the
 * scope or the parameters.
 */
package com.mitanix.swp.di.ui

import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class GuideListViewModelDefinition : Function2<Scope, ParametersHolder, GuideListViewModel> {
	/**
	 * A new instance is built per call.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): GuideListViewModel = GuideListViewModel()

	companion object {
		val instance: GuideListViewModelDefinition = GuideListViewModelDefinition()
	}
}
