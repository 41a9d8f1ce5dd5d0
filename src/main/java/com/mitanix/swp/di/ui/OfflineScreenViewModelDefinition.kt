/*
 * Lets Koin create a new OfflineScreenViewModel on every invocation; the scope and injection
 * parameters play no part in construction.
 */
package com.mitanix.swp.di.ui

import com.mitanix.baseapp.ui.viewmodel.OfflineScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ViewModel Definition for [OfflineScreenViewModel].
 */
internal object OfflineScreenViewModelDefinition:
        (Scope, ParametersHolder) -> OfflineScreenViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = OfflineScreenViewModel()
}
