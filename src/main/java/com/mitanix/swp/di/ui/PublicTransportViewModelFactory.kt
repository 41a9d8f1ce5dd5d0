/*
 * Builds a new PublicTransportViewModel each time it is invoked as a Koin definition, and ignores
 * both the scope and any request parameters.
 */
package com.mitanix.swp.di.ui

import org.koin.core.parameter.ParametersHolder

internal object PublicTransportViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.component_public_transport.ui.viewmodel.PublicTransportViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, it: ParametersHolder): com.mitanix.component_public_transport.ui.viewmodel.PublicTransportViewModel = com.mitanix.component_public_transport.ui.viewmodel.PublicTransportViewModel()
}
