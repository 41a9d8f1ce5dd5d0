/*
 * Builds a new EventListsViewModel each time it is invoked as a Koin definition, and reads neither
 * the scope nor the request parameters.
 */
package com.mitanix.swp.di.ui

import org.koin.core.parameter.ParametersHolder

internal object EventListsViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_event.ui.viewmodel.EventListsViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, it: ParametersHolder): com.mitanix.feature_event.ui.viewmodel.EventListsViewModel = com.mitanix.feature_event.ui.viewmodel.EventListsViewModel()
}
