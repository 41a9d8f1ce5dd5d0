/*
 * Koin definition that constructs a new AgendaWidgetRepository on each invocation; neither the
 * scope nor the injection parameters are read.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_dashboard.data.repository.AgendaWidgetRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AgendaWidgetRepositoryDefinition :
    (Scope, ParametersHolder) -> AgendaWidgetRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): AgendaWidgetRepository =
        AgendaWidgetRepository()
}
