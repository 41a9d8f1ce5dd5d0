/*
 * Koin definition function building a MetricsDetailViewModel around a Bundle given at resolution
 * time.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_metrics.ui.viewmodel.MetricsDetailViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class MetricsDetailViewModelDefinition : Function2<Scope, ParametersHolder, MetricsDetailViewModel> {
	/**
	 * Looks up parameter 0 typed as Bundle and hands it to the constructor; the scope is never
	 * consulted.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): MetricsDetailViewModel =
		MetricsDetailViewModel(parameters.elementAt<Bundle>(0, Bundle::class))

	companion object {
		val instance: MetricsDetailViewModelDefinition = MetricsDetailViewModelDefinition()
	}
}
