/*
 * Defers a Koin lookup of ContactsRepository into a function object, so the repository is found
 * only when invoke runs, using the scope tied to the given component.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.evmedex.data.repository.ContactsRepository
import kotlin.jvm.internal.Lambda

internal class DashboardWidgetRepositoryInlinedInject30(
    private val thisInject: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Lambda<ContactsRepository>(0), () -> ContactsRepository {
    // Resolves from the component's own scope when it has one, otherwise from the root scope.
    override fun invoke(): ContactsRepository {
        val scope = (thisInject as? org.koin.core.component.KoinScopeComponent)?.scope ?: thisInject.getKoin().scopeRegistry.rootScope
        // The qualifier picks among several ContactsRepository definitions; null asks for the one
        // registered without a qualifier.
        return scope.get(
            ContactsRepository::class,
            qualifier,
            parameters
        )
    }
}
