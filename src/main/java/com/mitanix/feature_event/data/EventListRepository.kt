/*
 * Loads events for one list type, using that type's filter and date range, in batches of pageSize.
 * fetchEntities starts again from position 0, and fetchNextPage continues from the number of items
 * already held. Each successful response passes the server's is_last flag to setFetching. It also
 * maps the events, dropping any the mapper turns into null.
 */
package com.mitanix.feature_event.data

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.component_event.data.api.EventApi
import com.mitanix.component_event.data.json.entity.EventJson
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventListType
import event.mapper.EventMapper
import org.koin.core.component.inject

class EventListRepository(private val listType: EventListType) :
    BaseLazyFetchMemoryListRepository<Event, EventJson>(EventMapper) {
    private val api by inject<EventApi>()

    override fun fetchEntities(): List<Event>? {
        var list: List<Event>? = null
        val dateFrom = listType.dateFrom
        val dateTo = listType.dateTo
        val filter = listType.filter
        // The first argument is 0 here, so this call always requests the start of the list rather
        // than continuing from loaded items.
        api.getList(0, pageSize, filter, dateFrom, dateTo).callApi(
            onSuccess = {
                setFetching(it.paging.is_last)
                list = it.events.mapNotNull { item ->
                    mapToEntity(item)
                }
            }
        )
        return list
    }

    override fun fetchNextPage(): List<Event>? {
        var list: List<Event>? = null
        // itemCount serves as the position to continue from: with 20 events loaded and pageSize
        // 20, the request passes 20 and 20.
        val page = itemCount
        val dateFrom = listType.dateFrom
        val dateTo = listType.dateTo
        val filter = listType.filter
        api.getList(page, pageSize, filter, dateFrom, dateTo).callApi(
            onSuccess = {
                setFetching(it.paging.is_last)
                list = it.events.mapNotNull { item ->
                    mapToEntity(item)
                }
            }
        )
        // Stays null when the request fails, as in fetchEntities.
        return list
    }
}
