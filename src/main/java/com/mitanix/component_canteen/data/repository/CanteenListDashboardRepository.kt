/*
 * Loads canteens in random order from the API into an in-memory list repository. When
 * filterByContent is set, it asks only for currently opened canteens and then drops those with no
 * menus.
 */
package com.mitanix.component_canteen.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.mitanix.component_canteen.domain.entity.Canteen
import canteen.mapper.CanteenMapper
import org.koin.core.component.inject

class CanteenListDashboardRepository(
    private val filterByContent: Boolean
) : BaseFetchMemoryListRepository<Canteen, CanteenJson>(
    mapper = CanteenMapper
) {
    private val api: CanteenApi by inject()

    private val signedInUserRepository: SignedInUserRepository by inject()

    /**
     * Returns null if the handleSuccess block never runs, so callers can tell a failed load apart
     * from an empty list. mapNotNull skips any JSON entries the mapper turns into null.
     */
    override fun fetchEntities(): List<Canteen>? {
        var list: List<Canteen>? = null
        api.getCanteenListOrderByRandom(
            nowOpened = if (filterByContent) true else null
        ).handleSuccess(signedInUserRepository.currentUserName) {
            list = it.canteens.mapNotNull(::mapToEntity)
        }
        // The filter runs after mapping, and a canteen is dropped only when both menu lists are
        // null or empty. For example, empty lunch menus with one permanent menu keeps the canteen.
        return list?.run {
            if (filterByContent) {
                // keep only canteens that have at least one lunch menu or permanent menu
                filterNot { it.todayLunchMenus.isNullOrEmpty() && it.permanentMenus.isNullOrEmpty() }
            } else {
                this
            }
        }
    }
}
