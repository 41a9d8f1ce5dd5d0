package com.mitanix.feature_dashboard.data.repository

import kotlin.jvm.internal.Lambda

internal class DashboardWidgetRepositoryInlinedInject25(
    private val thisInject: zn.a_2,
    private val qualifier: eo.a_2?,
    private val parameters: (() -> Any?)?
) : Lambda<ContentBlockListRepository>(0), () -> ContentBlockListRepository {
    // Resolves from the component's own scope when it has one, otherwise from the root scope.
    override fun invoke(): ContentBlockListRepository {
        // A null from a() also falls through to the root scope, not only a failed cast; the two
        // branches then differ only in where lookup starts.
        val scope = (thisInject as? zn.b_2)?.a() ?: thisInject.koin.e().i()
        // The qualifier and parameters are passed through unchanged, so a null qualifier or null
        // parameters reach the lookup as null.
        return scope.g(
            ContentBlockListRepository::class,
            qualifier,
            parameters
        )
    }
}
