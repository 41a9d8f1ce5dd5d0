/*
 * Koin definition that produces a fresh WhatNowDashboardRepository on each invocation; nothing is
 * read from the scope or parameters, so resolving it needs no arguments.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_what_now.data.repository.WhatNowDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WhatNowDashboardRepositoryDefinition :
    (Scope, ParametersHolder) -> WhatNowDashboardRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): WhatNowDashboardRepository =
        WhatNowDashboardRepository()
}
