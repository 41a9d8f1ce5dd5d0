/*
 * Builds a CanteenItemViewModel from the first request parameter, read as a Bundle, so the caller
 * must pass that Bundle first; the scope is ignored.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder

internal object CanteenItemViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_dashboard.ui.viewmodel.CanteenItemViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, arguments: ParametersHolder): com.mitanix.feature_dashboard.ui.viewmodel.CanteenItemViewModel = com.mitanix.feature_dashboard.ui.viewmodel.CanteenItemViewModel(arguments.component1<Bundle>())
}
