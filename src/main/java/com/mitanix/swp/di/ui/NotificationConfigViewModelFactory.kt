/*
 * Builds a new NotificationConfigViewModel each time it is invoked, and ignores both the Koin
 * scope and the parameters passed with the request.
 */
package com.mitanix.swp.di.ui

import org.koin.core.parameter.ParametersHolder

internal object NotificationConfigViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, it: ParametersHolder): com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel = com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel()
}
