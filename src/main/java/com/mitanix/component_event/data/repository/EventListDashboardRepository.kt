/*
 * Supplies the dashboard's event list from a single API request. Each JSON event is mapped through
 * the mapper, and events that map to null are dropped. fetchNextPage always returns null.
 */
package com.mitanix.component_event.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_event.data.api.EventApi
import com.mitanix.component_event.data.json.entity.EventJson
import com.mitanix.component_event.domain.entity.Event
import event.mapper.EventMapper
import org.koin.core.component.inject

class EventListDashboardRepository : BaseLazyFetchMemoryListRepository<Event, EventJson>(EventMapper) {
    private val eventApi: EventApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    override fun fetchNextPage(): List<Event>? = null

    override fun fetchEntities(): List<Event>? {
        // Stays null when the request does not succeed
        var list: List<Event>? = null
        // Asks for position 0 with pageSize items, which is 5, ordered DESC.
        eventApi.getDashboardList(0, pageSize, orderBy = "DESC")
            .handleSuccess(signedInUserRepository.currentUserName) { response ->
                list = response.events.mapNotNull { mapToEntity(it) }
                // The server's is_last flag is handed to setFetching unchanged.
                setFetching(response.paging.is_last)
            }
        return list
    }

    /**
     * fetchEntities uses this value as the request size.
     */
    override val pageSize = 5
}
