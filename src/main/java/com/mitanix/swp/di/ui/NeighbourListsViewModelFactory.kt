/*
 * Builds a new NeighbourListsViewModel on every invocation as a Koin definition, and reads neither
 * the scope nor any request parameters.
 */
package com.mitanix.swp.di.ui

import org.koin.core.parameter.ParametersHolder

internal object NeighbourListsViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListsViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, it: ParametersHolder): com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListsViewModel = com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListsViewModel()
}
