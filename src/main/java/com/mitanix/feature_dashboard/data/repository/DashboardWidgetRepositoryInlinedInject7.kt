package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_forum.data.repository.ForumListRepository
import kotlin.jvm.internal.Lambda

internal class DashboardWidgetRepositoryInlinedInject7(
    private val thisInject: zn.a_2,
    private val qualifier: eo.a_2?,
    private val parameters: (() -> Any?)?
) : Lambda<ForumListRepository>(0), () -> ForumListRepository {
    // Resolves from the component's own scope when it has one, otherwise from the root scope.
    override fun invoke(): ForumListRepository {
        // A null from a() also falls through to the root scope, not only a failed cast; both
        // branches then end in the same lookup.
        val scope = (thisInject as? zn.b_2)?.a() ?: thisInject.koin.e().i()
        // Same type as the other ForumListRepository lookups; only the qualifier and parameters
        // passed in can make the results differ.
        return scope.g(
            ForumListRepository::class,
            qualifier,
            parameters
        )
    }
}
