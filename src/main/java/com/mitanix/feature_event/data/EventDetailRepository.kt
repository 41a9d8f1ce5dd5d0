/*
 * Supplies one event by id, first from event lists that other repositories already hold in memory
 * and otherwise from the API. The in-memory answer comes from the dashboard list, then five list
 * repositories injected by list-type qualifier. It is worked out once and exposed as item.
 * fetchEntity is the network path: it maps the response JSON through EventMapper.
 */
package com.mitanix.feature_event.data

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.component_event.data.api.EventApi
import com.mitanix.component_event.data.json.entity.EventJson
import com.mitanix.component_event.data.repository.EventListDashboardRepository
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventListType
import event.mapper.EventMapper
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class EventDetailRepository(
    private val eventId: Long,
) : BaseFetchMemoryRepository<Event, EventJson>(EventMapper) {
    private val api by inject<EventApi>()
    private val dashboardRepository by inject<EventListDashboardRepository>()

    private val allEventsRepository by inject<EventListRepository>(named(EventListType.EVENT_ALL.name))
    private val todayRepository by inject<EventListRepository>(named(EventListType.TODAY.name))
    private val thisWeekRepository by inject<EventListRepository>(named(EventListType.THIS_WEEK.name))
    private val myCompanyRepository by inject<EventListRepository>(named(EventListType.MY_COMPANY.name))
    private val myBuildingRepository by inject<EventListRepository>(named(EventListType.MY_BUILDING.name))

    // Looks the event up in the lists that are already loaded, in this order.
    private val defaultEntity by lazy {
        // Being lazy, this search runs only on first access to item, so lists loaded later are
        // never searched; null means no list loaded at that moment held the id.
        dashboardRepository.listData.value?.firstOrNull { it.id == eventId }
            ?: allEventsRepository.listData.value?.firstOrNull { it.id == eventId }
            ?: todayRepository.listData.value?.firstOrNull { it.id == eventId }
            ?: thisWeekRepository.listData.value?.firstOrNull { it.id == eventId }
            ?: myCompanyRepository.listData.value?.firstOrNull { it.id == eventId }
            ?: myBuildingRepository.listData.value?.firstOrNull { it.id == eventId }
    }

    /**
     * Never calls the API; a network load happens only through fetchEntity.
     */
    override val item: Event? get() = defaultEntity

    override fun fetchEntity(): Event? {
        var entity: Event? = null
        // entity is set only inside onSuccess, so if the call fails or the callback does not run
        // before returning, fetchEntity returns null.
        api.getEntity(eventId).callApi(
            onSuccess = { entity = mapToEntity(it.event) },
        )
        return entity
    }
}
