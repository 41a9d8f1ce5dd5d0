/*
 * Module-internal Koin definition that returns a new PlaceholderListRepository on each call and
 * reads nothing from its scope or parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_dashboard.data.repository.PlaceholderListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlaceholderListRepositoryDefinition :
    (Scope, ParametersHolder) -> PlaceholderListRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): PlaceholderListRepository =
        PlaceholderListRepository()
}
