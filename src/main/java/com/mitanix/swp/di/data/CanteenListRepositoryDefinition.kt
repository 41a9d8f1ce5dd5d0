/*
 * Supplies Koin with a new CanteenListRepository on every invocation, reading neither the scope
 * nor any injection parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_canteen.data.repository.CanteenListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CanteenListRepositoryDefinition : (Scope, ParametersHolder) -> CanteenListRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): CanteenListRepository =
        CanteenListRepository()
}
