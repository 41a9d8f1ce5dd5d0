/*
 * Wraps a Koin lookup of ContentBlockListRepository in a zero-argument function, so nothing is
 * resolved until invoke runs, and each call repeats the lookup.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import kotlin.jvm.internal.Lambda

internal class DashboardWidgetRepositoryInlinedInject25(
    private val thisInject: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Lambda<ContentBlockListRepository>(0), () -> ContentBlockListRepository {
    // Resolves from the component's own scope when it has one, otherwise from the root scope.
    override fun invoke(): ContentBlockListRepository {
        val scope = (thisInject as? org.koin.core.component.KoinScopeComponent)?.scope ?: thisInject.getKoin().scopeRegistry.rootScope
        // Koin throws if no definition matches the type and qualifier; a null qualifier selects
        // the unqualified definition.
        return scope.get(
            ContentBlockListRepository::class,
            qualifier,
            parameters
        )
    }
}
