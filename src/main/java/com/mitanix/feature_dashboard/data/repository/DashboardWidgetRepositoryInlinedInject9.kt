/*
 * Wraps the lookup of ForumListRepository in Koin as a function object, so the repository is found
 * at invoke time rather than when this object is created.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_forum.data.repository.ForumListRepository
import kotlin.jvm.internal.Lambda

internal class DashboardWidgetRepositoryInlinedInject9(
    private val thisInject: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Lambda<ForumListRepository>(0), () -> ForumListRepository {
    // Resolves from the component's own scope when it has one, otherwise from the root scope.
    override fun invoke(): ForumListRepository {
        val scope = (thisInject as? org.koin.core.component.KoinScopeComponent)?.scope ?: thisInject.getKoin().scopeRegistry.rootScope
        // A missing definition for the type and qualifier makes Koin throw here, at call time.
        return scope.get(
            ForumListRepository::class,
            qualifier,
            parameters
        )
    }
}
