package com.mitanix.feature_dashboard.data.repository

import com.mitanix.evmedex.data.repository.DocumentsRepository
import kotlin.jvm.internal.Lambda

internal class DashboardWidgetRepositoryInlinedInject27(
    private val thisInject: zn.a_2,
    private val qualifier: eo.a_2?,
    private val parameters: (() -> Any?)?
) : Lambda<DocumentsRepository>(0), () -> DocumentsRepository {
    // Resolves from the component's own scope when it has one, otherwise from the root scope.
    override fun invoke(): DocumentsRepository {
        // A null from a() also falls through to the root scope, not only a failed cast; both
        // branches then end in the same lookup.
        val scope = (thisInject as? zn.b_2)?.a() ?: thisInject.koin.e().i()
        // The qualifier and parameters are forwarded unchanged, including null values, to the
        // lookup for DocumentsRepository.
        return scope.g(
            DocumentsRepository::class,
            qualifier,
            parameters
        )
    }
}
