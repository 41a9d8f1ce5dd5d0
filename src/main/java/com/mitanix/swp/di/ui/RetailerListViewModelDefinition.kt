/*
 * Koin definition function for RetailerListViewModel, whose no-argument constructor needs neither
 * the scope nor the parameters.
 */
package com.mitanix.swp.di.ui

import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class RetailerListViewModelDefinition : Function2<Scope, ParametersHolder, RetailerListViewModel> {
	/**
	 * Every call yields a newly built instance.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): RetailerListViewModel = RetailerListViewModel()

	companion object {
		val instance: RetailerListViewModelDefinition = RetailerListViewModelDefinition()
	}
}
