/*
 * Hands Koin a newly constructed SignUpSuccessViewModel each time it runs, taking nothing from the
 * scope or the injection parameters.
 */
package com.mitanix.swp.di.ui

import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ViewModel Definition for [SignUpSuccessViewModel].
 */
internal object SignUpSuccessViewModelDefinition :
        (Scope, ParametersHolder) -> SignUpSuccessViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            SignUpSuccessViewModel()
}
