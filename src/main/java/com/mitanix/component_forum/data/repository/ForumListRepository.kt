/*
 * Loads one forum stream, picked by listType, for a list kept in memory and fetched page by page.
 * fetchEntities asks for the first page, and fetchNextPage asks for the page after the items
 * already held. Both pick the matching API call and pass the server's last-page flag to
 * setFetching. Both then map the stream items to ForumListItem and stamp each one with listType.
 */
package com.mitanix.component_forum.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.extension.callApi as callApiForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_forum.data.api.ForumAllApi
import com.mitanix.component_forum.data.api.MarketApi
import com.mitanix.component_forum.data.api.NewsApi
import com.mitanix.component_forum.data.api.PostApi
import com.mitanix.component_forum.data.api.SpecialOfferApi
import com.mitanix.component_forum.data.json.entity.StreamItemJson
import com.mitanix.component_forum.domain.entity.ForumListType
import app.forum.mapper.ForumStreamItemMapper
import app.domain.forum.ForumListItem
import org.koin.core.component.inject
import app.util.secondsToMillis

class ForumListRepository(private val listType: ForumListType) : BaseLazyFetchMemoryListRepository<ForumListItem, StreamItemJson>(ForumStreamItemMapper) {
    /**
     * Koin resolves each of these lazily on first access, so each fetch resolves only the one API
     * its listType branch uses.
     */
    private val forumAllApi: ForumAllApi by inject()
    private val marketApi: MarketApi by inject()
    private val postApi: PostApi by inject()
    private val newsApi: NewsApi by inject()
    private val specialOfferApi: SpecialOfferApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    /**
     * Ten seconds, converted to milliseconds.
     */
    override val cacheDuration = 10.secondsToMillis()

    override fun fetchEntities(): List<ForumListItem>? {
        // The callbacks below assign this, so it stays null unless one of them runs.
        var result: List<ForumListItem>? = null
        val forumAllApiCall = when(listType) {
            // The dashboard shows a short preview, so its first page is capped at five items; the
            // other types use the API's default size.
            ForumListType.DASHBOARD -> forumAllApi.getList(limit = 5)
            ForumListType.FORUM_ALL -> forumAllApi.getList()
            ForumListType.MARKET -> marketApi.getList()
            ForumListType.SPECIAL_OFFER -> specialOfferApi.getList()
            ForumListType.POST -> postApi.getList()
            ForumListType.NEWS -> newsApi.getList()
        }
        forumAllApiCall.callApi(
            success = { response ->
                setFetching(response.body()?.paging?.is_last == true)
                result = response.body()?.stream_items?.mapNotNull { entityJson ->
                    mapToEntity(entityJson)?.copy(listType = listType)
                } ?: emptyList()
            },
            error = {
                result = emptyList()
            },
            failure = {
                result = null
            },
            // only the dashboard list is requested on behalf of the signed-in user
            logLabel = if(listType == ForumListType.DASHBOARD) signedInUserRepository.currentUserName else null
        )
        // The result is mapped items on success, an empty list on an error response, and null on
        // failure.
        return result
    }

    override fun fetchNextPage(): List<ForumListItem>? {
        var result: List<ForumListItem>? = null
        val forumAllApiCall = when(listType) {
            // The current item count is the paging cursor. For example, after 25 loaded items the
            // next request sends offset = 25.
            ForumListType.DASHBOARD -> forumAllApi.getList(offset = itemCount)
            ForumListType.FORUM_ALL -> forumAllApi.getList(offset = itemCount)
            ForumListType.MARKET -> marketApi.getList(offset = itemCount)
            ForumListType.SPECIAL_OFFER -> specialOfferApi.getList(offset = itemCount)
            ForumListType.POST -> postApi.getList(offset = itemCount)
            ForumListType.NEWS -> newsApi.getList(offset = itemCount)
        }
        forumAllApiCall.callApiForBody { responseJson ->
            setFetching(responseJson.paging.is_last)
            // Unlike the first page, this reads paging and stream_items straight off the body,
            // with no null checks.
            result = responseJson.stream_items.mapNotNull { entityJson ->
                mapToEntity(entityJson)?.copy(listType = listType)
            }
        }
        return result
    }
}
