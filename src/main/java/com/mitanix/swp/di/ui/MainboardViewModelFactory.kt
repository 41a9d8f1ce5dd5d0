/*
 * Builds a MainboardViewModel from the first parameter of the request, read as a Bundle, so that
 * Bundle must be passed first; the scope goes unused.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder

internal object MainboardViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, arguments: ParametersHolder): com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel = com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel(arguments.component1<Bundle>())
}
