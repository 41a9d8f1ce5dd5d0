/*
 * Builds a ProfileViewModel from the first parameter of the request, read as a Bundle, so that
 * Bundle must be supplied first; the scope goes unused.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder

internal object ProfileViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, arguments: ParametersHolder): com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel = com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel(arguments.component1<Bundle>())
}
