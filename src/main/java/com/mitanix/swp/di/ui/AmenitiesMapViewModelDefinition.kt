/*
 * Koin definition function that builds an AmenitiesMapViewModel from a Bundle the caller passes as
 * its first parameter.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class AmenitiesMapViewModelDefinition : Function2<Scope, ParametersHolder, AmenitiesMapViewModel> {
	/**
	 * Reads index 0 typed as Bundle, so whoever resolves this view model must put a Bundle first
	 * in the parameters.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): AmenitiesMapViewModel =
		AmenitiesMapViewModel(parameters.elementAt<Bundle>(0, Bundle::class))

	companion object {
		val instance: AmenitiesMapViewModelDefinition = AmenitiesMapViewModelDefinition()
	}
}
