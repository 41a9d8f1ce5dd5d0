package com.mitanix.feature_dashboard.data.repository

import com.mitanix.evmedex.data.repository.AboutRepository
import kotlin.jvm.internal.Lambda

internal class DashboardWidgetRepositoryInlinedInject29(
    private val thisInject: zn.a_2,
    private val qualifier: eo.a_2?,
    private val parameters: (() -> Any?)?
) : Lambda<AboutRepository>(0), () -> AboutRepository {
    // Resolves from the component's own scope when it has one, otherwise from the root scope.
    override fun invoke(): AboutRepository {
        // A null from a() also falls through to the root scope, not only a failed cast; both
        // branches then end in the same lookup.
        val scope = (thisInject as? zn.b_2)?.a() ?: thisInject.koin.e().i()
        // The qualifier and parameters are forwarded unchanged, including null values, to the
        // lookup for AboutRepository.
        return scope.g(
            AboutRepository::class,
            qualifier,
            parameters
        )
    }
}
