/*
 * Builds a new MenuViewModel on every invocation, and ignores both the Koin scope and any
 * parameters passed.
 */
package com.mitanix.swp.di.ui

import org.koin.core.parameter.ParametersHolder

internal object MenuViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.swp.ui.viewmodel.MenuViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, it: ParametersHolder): com.mitanix.swp.ui.viewmodel.MenuViewModel = com.mitanix.swp.ui.viewmodel.MenuViewModel()
}
