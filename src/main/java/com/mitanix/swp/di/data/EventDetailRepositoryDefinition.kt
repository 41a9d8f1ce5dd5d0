/*
 * Builds an EventDetailRepository for the event id the caller passes.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_event.data.EventDetailRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventDetailRepositoryDefinition :
    Function2<Scope, ParametersHolder, EventDetailRepository> {

    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): EventDetailRepository {
        // The first injection parameter must be the event id as a Long; without it this lookup
        // fails.
        val id: Long = parametersHolder.elementAt(0, Long::class)
        return EventDetailRepository(eventId = id)
    }
}
