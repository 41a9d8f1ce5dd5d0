package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import kotlin.jvm.internal.Lambda

/**
 * The arity passed to Lambda is 0, matching the no-argument invoke; each call repeats the lookup
 * rather than caching a result.
 */
internal class DashboardWidgetRepositoryInlinedInject26(
    private val thisInject: zn.a_2,
    private val qualifier: eo.a_2?,
    private val parameters: (() -> Any?)?
) : Lambda<MyInvitationListRepository>(0), () -> MyInvitationListRepository {
    // Resolves from the component's own scope when it has one, otherwise from the root scope.
    override fun invoke(): MyInvitationListRepository {
        // A null result from a() also falls through to the root scope, not only a failed cast.
        // Which scope answers can therefore change between calls.
        val scope = (thisInject as? zn.b_2)?.a() ?: thisInject.koin.e().i()
        return scope.g(
            MyInvitationListRepository::class,
            qualifier,
            parameters
        )
    }
}
