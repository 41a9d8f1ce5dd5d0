/*
 * Loads the comments of one forum item page by page for the lazy in-memory list base class, which
 * maps each JSON comment through ForumCommentMapper. fetchEntities requests the first page, and
 * fetchNextPage requests the page that starts at the base class's itemCount, so the first call
 * must come before the second for the offset to be right. After each successful call, both pass
 * the response's is_last flag to setFetching.
 */
package com.mitanix.feature_forum.data.repository

import app.forum.mapper.ForumCommentMapper
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.component_forum.data.api.ForumCommentApi
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.mitanix.component_forum.domain.entity.ForumComment
import com.mitanix.component_forum.domain.entity.ForumItemType
import org.koin.core.component.inject

class ForumCommentRepository(
    private val forumItemId: Long,
    private val itemType: ForumItemType
) : BaseLazyFetchMemoryListRepository<ForumComment, ForumCommentJson>(
    ForumCommentMapper
) {
    private val apiLazy: ForumCommentApi by inject()
    /**
     * Only read by cacheDuration below; paging does not use it.
     */
    private val pageSize12 = 5L

    private fun getApi(): ForumCommentApi = apiLazy

    /**
     * Returns null when the block passed to handleSuccess is not run or the item type has no
     * comment API. Otherwise it returns the first page, leaving out any comment that the mapper
     * turns into null.
     */
    override fun fetchEntities(): List<ForumComment>? {
        var list: List<ForumComment>? = null
        when (itemType) {

            ForumItemType.MARKET,
            ForumItemType.POST,
            ForumItemType.NEWS
            -> getApi().getForumCommentList(
                forumType = itemType.apiCode,
                postId = forumItemId
            ).handleSuccess {
                setFetching(it.paging.is_last)
                list = it.comments.mapNotNull { commentJson ->
                    mapToEntity(commentJson)
                }
            }


            else -> {
                // Types other than market, post and news pass true, the same value a last page
                // passes, and return null without calling the API.
                setFetching(true)
            }

        }
        return list
    }

    /**
     * The offset is the number of items already held: with 10 comments loaded, it asks for the
     * page that starts at index 10.
     */
    override fun fetchNextPage(): List<ForumComment>? {
        var list: List<ForumComment>? = null
        when (itemType) {
            ForumItemType.MARKET,
            ForumItemType.POST,
            ForumItemType.NEWS
            -> getApi().getForumCommentList(
                forumType = itemType.apiCode,
                postId = forumItemId,
                offset = itemCount
            ).handleSuccess {
                setFetching(it.paging.is_last)
                list = it.comments.mapNotNull { commentJson ->
                    mapToEntity(commentJson)
                }
            }

            else -> {
                setFetching(true)
            }
        }
        return list
    }

    override val cacheDuration: Long
        get() = pageSize12
}
