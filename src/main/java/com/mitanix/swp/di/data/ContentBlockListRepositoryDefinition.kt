/*
 * Koin definition that builds a ContentBlockListRepository for one dashboard, reading the
 * DashboardType from the injection parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.repository.ContentBlockListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [ContentBlockListRepository] using factory
 */
internal object ContentBlockListRepositoryDefinition :
    Function2<Scope, ParametersHolder, ContentBlockListRepository> {
    /**
     * Create a [ContentBlockListRepository] from the given parameters
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ContentBlockListRepository {
        // The DashboardType must come first, at index 0; a missing parameter makes Koin's lookup
        // throw, and a value of another type fails the cast.
        val dashboardType = parameters.elementAt<DashboardType>(0, DashboardType::class)
        return ContentBlockListRepository(
            dashboardType = dashboardType,
        )
    }
}
