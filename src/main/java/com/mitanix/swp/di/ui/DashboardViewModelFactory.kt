/*
 * Builds a new DashboardViewModel on each invocation as a Koin definition; it never reads the
 * scope or the request parameters it is given.
 */
package com.mitanix.swp.di.ui

import org.koin.core.parameter.ParametersHolder

internal object DashboardViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, it: ParametersHolder): com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel = com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel()
}
