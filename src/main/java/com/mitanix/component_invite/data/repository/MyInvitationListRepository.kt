/*
 * Loads the current user's invitations from InviteApi in pages of pageSize and turns each
 * InvitationJson into an Invitation through the mapper given to the base class. fetchEntities
 * always starts at offset 0, and fetchNextPage continues from itemCount. Both pass the response's
 * paging.is_last to setFetching before mapping. Items that map to null are dropped.
 */
package com.mitanix.component_invite.data.repository

import app.util.secondsToMillis
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.component_invite.data.api.InviteApi
import com.mitanix.component_invite.data.json.entity.InvitationJson
import com.mitanix.component_invite.data.json.response.GetInvitationsResponseJson
import com.mitanix.component_invite.domain.entity.Invitation
import invite.InvitationMapper
import org.koin.core.component.inject

class MyInvitationListRepository : BaseLazyFetchMemoryListRepository<Invitation, InvitationJson>(InvitationMapper) {
    private val api by inject<InviteApi>()
    override fun fetchEntities(): List<Invitation>? {
        // Stays an empty list if callApi never runs the block. It becomes null when the response's
        // data is null.
        var list: List<Invitation>? = emptyList()
        api.getMyInvitationList(0, pageSize).callApi { result: GetInvitationsResponseJson ->
            setFetching(result.paging.is_last)
            list = result.data?.let { data ->
                val linesList = mutableListOf<Invitation>()
                data.forEach {
                    // A null mapping result is skipped, so the list can be shorter than the data
                    // array.
                    mapToEntity(it)
                    ?.let { invitationLine ->
                        linesList.add(invitationLine)
                    }
                }
                linesList
            }
        }
        return list
    }

    override fun fetchNextPage(): List<Invitation>? {
        var list: List<Invitation>? = emptyList()
        // The offset is the number of items already held. For example, with 10 items loaded and
        // pageSize 10, this asks for offset 10, size 10.
        api.getMyInvitationList(itemCount, pageSize).callApi { result: GetInvitationsResponseJson ->
            setFetching(result.paging.is_last)
            list = result.data?.let { data ->
                val linesList = mutableListOf<Invitation>()
                data.forEach {
                    mapToEntity(it)
                        ?.let { invitationLine ->
                            linesList.add(invitationLine)
                        }
                }
                linesList
            }
        }
        return list
    }
    override val pageSize: Int? = 10

    /**
     * One second, converted to milliseconds by secondsToMillis.
     */
    override val cacheDuration: Long = 1.secondsToMillis()
}
