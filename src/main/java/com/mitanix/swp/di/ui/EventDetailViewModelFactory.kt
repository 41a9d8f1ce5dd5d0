/*
 * Builds an EventDetailViewModel from the first request parameter, read as a Bundle, so whoever
 * requests it must pass that Bundle first; the scope is ignored.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder

internal object EventDetailViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, arguments: ParametersHolder): com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel = com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel(arguments.component1<Bundle>())
}
