/*
 * Fetches the lunch menus of one canteen, fixed by canteenId, in a single unpaged call and keeps
 * them in memory.
 */
package com.mitanix.component_canteen.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_canteen.data.json.entity.LunchMenuJson
import com.mitanix.component_canteen.domain.entity.LunchMenu
import canteen.mapper.LunchMenuMapper
import org.koin.core.component.inject

class CanteenLunchMenuListRepository(
    private val canteenId: Long
) : BaseFetchMemoryListRepository<LunchMenu, LunchMenuJson>(
    mapper = LunchMenuMapper
) {
    private val api: CanteenApi by inject()

    /**
     * Returns null if the callApi block never runs. Otherwise it returns every lunch menu the
     * mapper could convert.
     */
    override fun fetchEntities(): List<LunchMenu>? {
        var list: List<LunchMenu>? = null
        api.getCanteenLunchMenu(canteenId).callApi {
            list = it.lunch_menus.mapNotNull(::mapToEntity)
        }
        return list
    }
}
