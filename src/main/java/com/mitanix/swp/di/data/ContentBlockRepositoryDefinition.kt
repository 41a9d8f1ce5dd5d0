/*
 * Koin definition that builds a ContentBlockRepository for one block of one dashboard from two
 * positional injection parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.repository.ContentBlockRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContentBlockRepositoryDefinition : Function2<Scope, ParametersHolder, ContentBlockRepository> {
    /**
     * Order matters: the DashboardType goes at index 0 and the block id as a Long at index 1.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ContentBlockRepository = ContentBlockRepository(
        dashboardType = parameters.elementAt<DashboardType>(0, DashboardType::class),
        contentBlockId = parameters.elementAt<Long>(1, Long::class),
    )
}
