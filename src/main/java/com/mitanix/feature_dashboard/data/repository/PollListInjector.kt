/*
 * Asks Koin for a PollListDashboardRepository each time it runs, looking in the component's scope
 * if it is a KoinScopeComponent. The root-scope branch goes through scopeRegistry, hence the
 * KoinInternalApi opt-in on the file.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_poll.data.repository.PollListDashboardRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Nothing is resolved when the object is built, so a missing definition throws only when invoke is
 * called.
 */
class PollListInjector(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {

    // Resolved from the component's own scope, or the root scope if it has none
    override fun invoke(): Any =
        (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope)
            .get<PollListDashboardRepository>(PollListDashboardRepository::class, qualifier, parameters)
}
