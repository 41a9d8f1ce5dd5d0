/*
 * Defers a Koin lookup of PlaceholderListRepository until invoke runs; that repository's fetch
 * yields one entry, and its mapper throws if called.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import kotlin.jvm.internal.Lambda

internal class DashboardWidgetRepositoryInlinedInject32(
    private val thisInject: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Lambda<PlaceholderListRepository>(0), () -> PlaceholderListRepository {
    // Resolves from the component's own scope when it has one, otherwise from the root scope.
    override fun invoke(): PlaceholderListRepository {
        val scope = (thisInject as? org.koin.core.component.KoinScopeComponent)?.scope ?: thisInject.getKoin().scopeRegistry.rootScope
        // Koin throws here if PlaceholderListRepository is not registered under the given
        // qualifier in the chosen scope, so the failure surfaces at invoke time.
        return scope.get(
            PlaceholderListRepository::class,
            qualifier,
            parameters
        )
    }
}
