/*
 * Koin definition function producing a GuideDetailViewModel from a Bundle passed as the first
 * resolution parameter.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class GuideDetailViewModelDefinition : Function2<Scope, ParametersHolder, GuideDetailViewModel> {
	/**
	 * Index 0 must hold a Bundle; any remaining parameters and the scope are ignored.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): GuideDetailViewModel =
		GuideDetailViewModel(parameters.elementAt<Bundle>(0, Bundle::class))

	companion object {
		val instance: GuideDetailViewModelDefinition = GuideDetailViewModelDefinition()
	}
}
