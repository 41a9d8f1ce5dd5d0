/*
 * Builds a new AgendaViewModel on every invocation as a Koin definition; the scope and the request
 * parameters are accepted but never read.
 */
package com.mitanix.swp.di.ui

import org.koin.core.parameter.ParametersHolder

internal object AgendaViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_dashboard.ui.viewmodel.AgendaViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, it: ParametersHolder): com.mitanix.feature_dashboard.ui.viewmodel.AgendaViewModel = com.mitanix.feature_dashboard.ui.viewmodel.AgendaViewModel()
}
