/*
 * Builds an EventListViewModel from the first request parameter, read as a Bundle, so callers must
 * supply the Bundle first; the Koin scope is unused.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder

internal object EventListViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_event.ui.viewmodel.EventListViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, arguments: ParametersHolder): com.mitanix.feature_event.ui.viewmodel.EventListViewModel = com.mitanix.feature_event.ui.viewmodel.EventListViewModel(arguments.component1<Bundle>())
}
