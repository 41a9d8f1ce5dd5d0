/*
 * Resolves an AccessCardViewModel from Koin each time it is invoked, so it can be used wherever a
 * no-argument factory is expected. It uses the component's own scope when it is a
 * KoinScopeComponent and the root scope otherwise, and passes the qualifier and parameters
 * through.
 */
package com.mitanix.component_access.ui.view

import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AccessCardViewInjector(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<AccessCardViewModel> {
    override fun invoke(): AccessCardViewModel {
        val scope = if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            val koin = koinComponent.getKoin()
            koin.scopeRegistry.rootScope
        }
        val viewModel: AccessCardViewModel = scope.get(AccessCardViewModel::class, qualifier, parameters)
        return viewModel
    }
}
