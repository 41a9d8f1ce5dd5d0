/*
 * Wraps a deferred Koin lookup of PublicTransportDashboardRepository as a no-argument function
 * returning Any. The stored qualifier and parameters are forwarded unchanged, and the
 * KoinInternalApi opt-in allows the scopeRegistry read in the fallback branch.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_public_transport.data.repository.PublicTransportDashboardRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The scope is chosen inside invoke, so a component's scope is read when the function is called,
 * not when the injector is built; callers must cast the result.
 */
class PublicTransportInjector(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {

    // Resolved from the component's own scope, or the root scope if it has none
    override fun invoke(): Any =
        (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope)
            .get<PublicTransportDashboardRepository>(PublicTransportDashboardRepository::class, qualifier, parameters)
}
