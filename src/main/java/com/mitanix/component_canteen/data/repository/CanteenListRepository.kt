/*
 * Pages through the canteen list from the API in pages of PAGING_SIZE items. fetchEntities
 * requests the first page, and fetchNextPage requests the next one at the current item count. Both
 * pass the response's last-page flag to setFetching.
 */
package com.mitanix.component_canteen.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.mitanix.component_canteen.domain.entity.Canteen
import canteen.mapper.CanteenMapper
import org.koin.core.component.inject

class CanteenListRepository : BaseLazyFetchMemoryListRepository<Canteen, CanteenJson>(
    mapper = CanteenMapper
) {
    companion object {
        const val PAGING_SIZE: Int = 5
    }

    private val api: CanteenApi by inject()

    override val pageSize: Int = PAGING_SIZE

    override fun fetchEntities(): List<Canteen>? {
        var list: List<Canteen>? = null
        api.getCanteenList(limit = pageSize).callApi {
            // A response without paging info is treated as the last page, so setFetching gets
            // true.
            setFetching(it.paging?.is_last ?: true)
            list = it.canteens.mapNotNull(::mapToEntity)
        }
        return list
    }

    override fun fetchNextPage(): List<Canteen>? {
        var list: List<Canteen>? = null
        // The offset comes from itemCount, so with 10 items held the call asks for offset 10 and
        // limit 5.
        api.getCanteenList(offset = itemCount, limit = pageSize).callApi {
            setFetching(it.paging?.is_last ?: true)
            list = it.canteens.mapNotNull(::mapToEntity)
        }
        return list
    }
}
