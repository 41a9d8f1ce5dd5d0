/*
 * Produces a GuidesRepository on demand by delegating to Koin's scope lookup with the stored
 * qualifier and parameters. The internal-API opt-in is required for the rootScope fallback.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.evmedex.data.repository.GuidesRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The lookup happens inside invoke, so construction never fails, and errors from a missing
 * definition surface only when the function is called.
 */
class GuidesInjector(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {

    // Resolved from the component's own scope, or the root scope if it has none
    override fun invoke(): Any =
        (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope)
            .get<GuidesRepository>(GuidesRepository::class, qualifier, parameters)
}
