/*
 * Produces a new SignUpViewModel for Koin on each invocation, with no arguments taken from the
 * scope or parameters.
 */
package com.mitanix.swp.di.ui

import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ViewModel Definition for [SignUpViewModel].
 */
internal object SignUpViewModelDefinition: (Scope, ParametersHolder) -> SignUpViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SignUpViewModel = SignUpViewModel()
}
