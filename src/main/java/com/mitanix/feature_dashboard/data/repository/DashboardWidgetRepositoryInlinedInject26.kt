/*
 * Turns a Koin lookup of MyInvitationListRepository into a function object built from a component,
 * an optional qualifier and optional parameters; resolution waits until invoke is called.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import kotlin.jvm.internal.Lambda

internal class DashboardWidgetRepositoryInlinedInject26(
    private val thisInject: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Lambda<MyInvitationListRepository>(0), () -> MyInvitationListRepository {
    // Resolves from the component's own scope when it has one, otherwise from the root scope.
    override fun invoke(): MyInvitationListRepository {
        // Reading the root scope goes through Koin's scope registry, the internal API that the
        // file-level opt-in allows.
        val scope = (thisInject as? org.koin.core.component.KoinScopeComponent)?.scope ?: thisInject.getKoin().scopeRegistry.rootScope
        return scope.get(
            MyInvitationListRepository::class,
            qualifier,
            parameters
        )
    }
}
