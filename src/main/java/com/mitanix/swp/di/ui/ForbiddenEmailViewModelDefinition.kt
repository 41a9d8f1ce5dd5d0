/*
 * Gives Koin a fresh ForbiddenEmailViewModel on each call; neither the scope nor the injection
 * parameters affect what is built.
 */
package com.mitanix.swp.di.ui

import com.mitanix.feature_auth.ui.viewmodel.ForbiddenEmailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ViewModel Definition for [ForbiddenEmailViewModel].
 */
internal object ForbiddenEmailViewModelDefinition :
        (Scope, ParametersHolder) -> ForbiddenEmailViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder) = ForbiddenEmailViewModel()
}
