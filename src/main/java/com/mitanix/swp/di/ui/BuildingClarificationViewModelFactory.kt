/*
 * Builds a BuildingClarificationViewModel from the first request parameter, read as a Bundle, so
 * callers must pass that Bundle first; the scope goes unused.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder

internal object BuildingClarificationViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_auth.ui.viewmodel.BuildingClarificationViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, arguments: ParametersHolder): com.mitanix.feature_auth.ui.viewmodel.BuildingClarificationViewModel = com.mitanix.feature_auth.ui.viewmodel.BuildingClarificationViewModel(arguments.component1<Bundle>())
}
