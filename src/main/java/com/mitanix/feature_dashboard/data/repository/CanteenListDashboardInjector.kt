/*
 * Defers resolution of a CanteenListDashboardRepository to call time: invoking the instance asks
 * Koin for it with the stored qualifier and parameters. Opting in to KoinInternalApi for the file
 * lets the fallback path touch scopeRegistry.rootScope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_canteen.data.repository.CanteenListDashboardRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * A null qualifier selects the unnamed definition and null parameters pass none; if Koin finds no
 * matching definition the lookup throws instead of returning null.
 */
class CanteenListDashboardInjector(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {

    // Resolved from the component's own scope, or the root scope if it has none
    override fun invoke(): Any =
        (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope)
            .get<CanteenListDashboardRepository>(CanteenListDashboardRepository::class, qualifier, parameters)
}
