/*
 * Builds a new AboutMainboardViewModel each time it is invoked, and ignores both the Koin scope
 * and any parameters passed with the request.
 */
package com.mitanix.swp.di.ui

import org.koin.core.parameter.ParametersHolder

internal object AboutMainboardViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_dashboard.ui.viewmodel.AboutMainboardViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, it: ParametersHolder): com.mitanix.feature_dashboard.ui.viewmodel.AboutMainboardViewModel = com.mitanix.feature_dashboard.ui.viewmodel.AboutMainboardViewModel()
}
