/*
 * Gives Koin a definition that builds the event list repository fixed to the TODAY list type.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.data.EventListRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventTodayListRepositoryDefinition :
    Function2<Scope, ParametersHolder, EventListRepository> {

    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): EventListRepository {
        // Nothing is read from the parameters; the fixed TODAY value is what distinguishes this
        // from the other event definitions.
        return EventListRepository(
            listType = EventListType.TODAY
        )
    }
}
