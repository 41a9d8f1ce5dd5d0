package com.mitanix.feature_dashboard.data.repository

import kotlin.jvm.internal.Lambda

internal class DashboardWidgetRepositoryInlinedInject32(
    private val thisInject: zn.a_2,
    private val qualifier: eo.a_2?,
    private val parameters: (() -> Any?)?
) : Lambda<PlaceholderListRepository>(0), () -> PlaceholderListRepository {
    // Resolves from the component's own scope when it has one, otherwise from the root scope.
    override fun invoke(): PlaceholderListRepository {
        // A null from a() also falls through to the root scope, not only a failed cast; both
        // branches end in one lookup.
        val scope = (thisInject as? zn.b_2)?.a() ?: thisInject.koin.e().i()
        // The qualifier and parameters are forwarded unchanged, including nulls, to the lookup for
        // PlaceholderListRepository.
        return scope.g(
            PlaceholderListRepository::class,
            qualifier,
            parameters
        )
    }
}
