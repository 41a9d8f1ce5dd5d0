/*
 * Fetches a page of transports, maps each JSON entry to a domain entity and drops entries whose
 * mapping returns null. It then sorts the rest by departure time with DepartureTimeComparator.
 */
package com.mitanix.component_public_transport.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_public_transport.data.api.PublicTransportApi
import com.mitanix.component_public_transport.data.json.entity.PublicTransportJson
import com.mitanix.component_public_transport.domain.entity.PublicTransport
import mapper.transport.PublicTransportMapper
import org.koin.core.component.inject

internal class PublicTransportDashboardRepository : BaseFetchMemoryListRepository<PublicTransport, PublicTransportJson>(PublicTransportMapper) {
  private val api: PublicTransportApi by inject()
  private val signedInUser: SignedInUserRepository by inject()
  /**
   * Requests 5 * 10 = 50 entries per fetch.
   */
  override val pageSize: Int = 5 * 10
  override fun fetchEntities(): List<PublicTransport>? {
    var entities: List<PublicTransport>? = null
    // entities is assigned only if handleSuccess runs this callback; otherwise it stays null.
    api.getPublicTransports(pageSize).handleSuccess(signedInUser.currentUserName) { response ->
      entities = response.transports.mapNotNull(::mapToEntity).sortedWith(DepartureTimeComparator)
    }
    // An empty list is returned as null, the same result as when the callback never ran.
    return entities?.takeIf { it.isNotEmpty() }
  }

}
