/*
 * Gives Koin a definition that builds the event list repository fixed to the EVENT_ALL list type.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.data.EventListRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventAllListRepositoryDefinition :
    Function2<Scope, ParametersHolder, EventListRepository> {

    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): EventListRepository {
        // The list type is hard-coded, so callers pass no parameters; the other event list
        // definitions differ only in this value.
        return EventListRepository(
            listType = EventListType.EVENT_ALL
        )
    }
}
