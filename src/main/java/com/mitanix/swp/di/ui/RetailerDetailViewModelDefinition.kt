/*
 * Koin definition function producing a RetailerDetailViewModel from a Bundle supplied as the first
 * resolution parameter.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class RetailerDetailViewModelDefinition : Function2<Scope, ParametersHolder, RetailerDetailViewModel> {
	/**
	 * Each call reads that Bundle again from index 0 and builds a new view model around it.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): RetailerDetailViewModel =
		RetailerDetailViewModel(parameters.elementAt<Bundle>(0, Bundle::class))

	companion object {
		val instance: RetailerDetailViewModelDefinition = RetailerDetailViewModelDefinition()
	}
}
