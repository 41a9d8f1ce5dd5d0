/*
 * Supplies one canteen, picked by canteenId, to the memory-backed fetch base class. fetchEntity
 * asks the API for that canteen's detail and maps it with CanteenMapper. item instead returns the
 * canteen found in the injected list repository's current data when this object is built.
 */
package com.mitanix.feature_canteen.data

import canteen.mapper.CanteenMapper
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.handleSuccess as handleResponse
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.mitanix.component_canteen.data.json.response.GetCanteenResponseJson
import com.mitanix.component_canteen.data.repository.CanteenListRepository
import com.mitanix.component_canteen.domain.entity.Canteen
import org.koin.core.component.inject

class CanteenRepository(
  private val canteenId: Long,
) : BaseFetchMemoryRepository<Canteen, CanteenJson>(CanteenMapper) {

  private val api: CanteenApi by inject()

  private val listRepository : CanteenListRepository by inject()

  // Taken once from the cached canteen list when the repository is created
  private val canteen: Canteen? = listRepository.listData.value?.find { it.id == canteenId }

  override fun fetchEntity(): Canteen? {
    // The response callback writes this variable, so the method returns null unless the callback
    // runs before handleResponse returns.
    var entity: Canteen? = null
    api.getCanteenDetail(canteenId).handleResponse { response: GetCanteenResponseJson ->
      entity = mapToEntity(response.canteen)
    }
    return entity
  }

  /**
   * Null if the list had no value or no matching id at construction, and it does not follow later
   * list updates.
   */
  override val item: Canteen? get() {
    return canteen
  }
}
