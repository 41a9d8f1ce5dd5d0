/*
 * Builds a PollItemViewModel from the first request parameter, read as a Bundle, so the caller
 * must pass that Bundle first; the scope is ignored.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder

internal object PollItemViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.component_poll.ui.viewmodel.PollItemViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, arguments: ParametersHolder): com.mitanix.component_poll.ui.viewmodel.PollItemViewModel = com.mitanix.component_poll.ui.viewmodel.PollItemViewModel(arguments.component1<Bundle>())
}
