/*
 * Builds a CodeVerificationViewModel from the first parameter of the request, read as a Bundle, so
 * the caller must supply that Bundle first; the scope goes unused.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder

internal object CodeVerificationViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, arguments: ParametersHolder): com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel = com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel(arguments.component1<Bundle>())
}
