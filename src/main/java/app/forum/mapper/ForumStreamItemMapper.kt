/*
 * Turns one entry of the forum stream into a list row. The payload is converted by the matching
 * ForumItemMapper function and wrapped in a ForumListItem, which repeats the item's type and
 * itemId beside the full item.
 */
package app.forum.mapper

import app.domain.forum.ForumListItem
import app.mapper.Mapper
import com.mitanix.component_forum.data.json.entity.StreamItemJson
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType

object ForumStreamItemMapper : Mapper<ForumListItem, StreamItemJson> {

    override fun map(json: StreamItemJson): ForumListItem {
        // Uses the same check order as ForumItemMapper.map: market, then post, news and offer. An
        // entry with none of them throws a plain Exception.
        return when {
            json.forum_market != null -> {
                val item = ForumItemMapper.marketToDomain(json.forum_market)
                // Every row built here is tagged FORUM_ALL whatever the payload, and the leading 0
                // is passed positionally in each branch.
                ForumListItem(
                    0,
                    listType = ForumListType.FORUM_ALL,
                    itemType = ForumItemType.MARKET,
                    itemId = item.itemId,
                    forumItem = item
                )
            }

            json.forum_post != null -> {
                val item = ForumItemMapper.postToDomain(json.forum_post)
                ForumListItem(
                    0,
                    listType = ForumListType.FORUM_ALL,
                    itemType = ForumItemType.POST,
                    itemId = item.itemId,
                    forumItem = item
                )
            }

            json.news != null -> {
                // The row's itemId is read back from the converted item, which took it from the
                // payload's id, so the row and the item always agree.
                val item = ForumItemMapper.newsToDomain(json.news)
                ForumListItem(
                    0,
                    listType = ForumListType.FORUM_ALL,
                    itemType = ForumItemType.NEWS,
                    itemId = item.itemId,
                    forumItem = item
                )
            }

            json.offer != null -> {
                val item = ForumItemMapper.specialOfferToDomain(json.offer)
                ForumListItem(
                    0,
                    listType = ForumListType.FORUM_ALL,
                    itemType = ForumItemType.SPECIAL_OFFER,
                    itemId = item.itemId,
                    forumItem = item
                )
            }

            else -> throw Exception()
        }
    }
}
