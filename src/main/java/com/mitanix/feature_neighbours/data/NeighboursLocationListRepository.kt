/*
 * Loads the neighbour locations from NeighboursApi and converts each JSON entry through
 * mapToEntity into the Location list the base repository expects.
 */
package com.mitanix.feature_neighbours.data

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.component_neighbours.data.api.NeighboursApi
import mapper.LocationMapper as ViewIds
import org.koin.core.component.inject

class NeighboursLocationListRepository :
    BaseFetchMemoryListRepository<Location, LocationJson>(ViewIds) {
    private val api: NeighboursApi by inject()

    /**
     * Returns null when the callApi block does not run; an empty locations array gives an empty
     * list instead.
     */
    override fun fetchEntities(): List<Location>? {
        var entities: List<Location>? = null
        api.getNeighbourLocationsList().callApi {
            // mapNotNull drops entries that map to null, so three returned locations with one
            // unmappable give two.
            entities = it.locations.mapNotNull { json -> mapToEntity(json) }
        }
        return entities
    }
}
