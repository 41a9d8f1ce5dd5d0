/*
 * Supplies Koin with a new DeveloperModeViewModel each time it is invoked, ignoring both the scope
 * and any injection parameters.
 */
package com.mitanix.swp.di.ui

import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ViewModel Definition for [DeveloperModeViewModel].
 */
internal object DeveloperModeViewModelDefinition :
        (Scope, ParametersHolder) -> DeveloperModeViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = DeveloperModeViewModel()
}
