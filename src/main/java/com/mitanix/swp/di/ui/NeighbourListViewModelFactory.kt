/*
 * Builds a NeighbourListViewModel from the first parameter of the request, read as a Bundle, so
 * the caller must supply it first; the scope goes unused.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder

internal object NeighbourListViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, arguments: ParametersHolder): com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListViewModel = com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListViewModel(arguments.component1<Bundle>())
}
