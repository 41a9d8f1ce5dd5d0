/*
 * Fetches polls from PollApi and maps each PollJson to a Poll through the base class's
 * mapToEntity. It keeps only polls whose isValid is true and returns null when nothing usable
 * remains.
 */
package com.mitanix.component_poll.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_poll.data.api.PollApi
import com.mitanix.component_poll.data.json.entity.PollJson
import com.mitanix.component_poll.domain.entity.Poll
import mapper.PollMapper as RequestBuilder

import org.koin.core.component.inject

class PollListDashboardRepository : BaseFetchMemoryListRepository<Poll, PollJson>(RequestBuilder) {
  /**
   * Koin resolves both dependencies lazily, on first use.
   */
  private val pollApi: PollApi by inject()
  private val signedInUserRepository: SignedInUserRepository by inject()

  override fun fetchEntities(): List<Poll>? {
    var list: List<Poll>? = null
    // list is set only inside the success callback, so if that callback doesn't run the method
    // returns null. Entries that map to null are dropped, and a null isValid fails the filter.
    pollApi.getPolls().handleSuccess(signedInUserRepository.currentUserName) { pollListResponse ->
      list = pollListResponse.polls.mapNotNull(::mapToEntity).filter { it.isValid == true }
    }
    // An empty result counts as nothing fetched
    return list.takeIf { it?.isNotEmpty() == true }
  }
}
