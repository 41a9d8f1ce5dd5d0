/*
 * Builds a NeighbourDetailViewModel from the first request parameter, read as a Bundle, so callers
 * must pass that Bundle first; the Koin scope is not used.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder

internal object NeighbourDetailViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_neighbours.ui.viewmodel.NeighbourDetailViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, arguments: ParametersHolder): com.mitanix.feature_neighbours.ui.viewmodel.NeighbourDetailViewModel = com.mitanix.feature_neighbours.ui.viewmodel.NeighbourDetailViewModel(arguments.component1<Bundle>())
}
