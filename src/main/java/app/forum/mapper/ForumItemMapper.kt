/*
 * Builds a single domain ForumItem from a get-item response that carries one of four optional
 * payloads: market, post, news or special offer. map picks the payload and passes it to the
 * matching converter. Each converter fills the ForumItem fields for that type, maps every image
 * through ImageMapper into a ForumItemImage tagged with the item's itemId, and returns a copy with
 * those images attached. The converters are public so ForumStreamItemMapper can reuse them.
 */
package app.forum.mapper

import basemapper.ImageMapper
import app.common.mapper.UserMapper
import app.domain.forum.ForumItem
import app.domain.forum.ForumItemImage
import app.mapper.Mapper
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.NewsJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.entity.SpecialOfferJson
import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.domain.entity.ForumItemType

object ForumItemMapper : Mapper<ForumItem, GetForumItemResponseJson> {

    override fun map(json: GetForumItemResponseJson): ForumItem {
        // Payloads are checked in a fixed order, so when a response carries several, market wins
        // over post, post over news and news over offer. A response with none of the four fails
        // with a plain Exception.
        return when {
            json.forum_market != null -> marketToDomain(json.forum_market)

            json.forum_post != null -> postToDomain(json.forum_post)

            json.news != null -> newsToDomain(json.news)

            json.offer != null -> specialOfferToDomain(json.offer)

            else -> throw Exception()
        }
    }

    fun marketToDomain(json: MarketJson): ForumItem {
        // Market is the only type here that sets isEnded. The leading 0 is passed positionally, as
        // it is in every converter in this object.
        val forumItem = ForumItem(
            0,
            itemId = json.id,
            itemType = ForumItemType.MARKET,
            title = json.name,
            text = json.content,
            dateText = json.date_humanized,
            commentsNew = json.comments_new,
            commentsTotal = json.comments_total,
            author = json.author?.let { UserMapper.map(it) },
            isEnded = json.is_ended,
        )

        // Images are built after the item so each one can reuse its itemId. A null image list
        // becomes an empty list, not null.
        val forumItemImages = json.images?.mapNotNull {
            ForumItemImage(
                0,
                itemId = forumItem.itemId,
                image = ImageMapper.map(it)
            )
        } ?: listOf()

        // The item is rebuilt with copy because the images can only be made once the item exists.
        return forumItem.copy(
            images = forumItemImages
        )
    }

    fun postToDomain(json: PostJson): ForumItem {
        val forumItem = ForumItem(
            0,
            itemId = json.id,
            itemType = ForumItemType.POST,
            title = json.name,
            text = json.content,
            dateText = json.date_humanized,
            commentsNew = json.comments_new,
            commentsTotal = json.comments_total,
            author = json.author?.let { UserMapper.map(it) },
        )

        val forumItemImages = json.images?.map {
            ForumItemImage(
                0,
                itemId = forumItem.itemId,
                image = ImageMapper.map(it)
            )
        } ?: listOf()

        return forumItem.copy(
            images = forumItemImages
        )
    }

    fun newsToDomain(json: NewsJson): ForumItem {
        // News has no nested author object, so author is built by wrapping author_name in a
        // UserJson with id -1. A null author_name leaves author null. The text comes from
        // description rather than content.
        val forumItem = ForumItem(
            0,
            itemId = json.id,
            itemType = ForumItemType.NEWS,
            title = json.name,
            text = json.description,
            dateText = json.date_humanized,
            commentsNew = json.comments_new,
            commentsTotal = json.comments_total,
            author = json.author_name?.let { name ->
                UserMapper.map(
                    UserJson(id = -1, name = name)
                )
            },
        )

        val forumItemImages = json.images?.map {
            ForumItemImage(
                0,
                itemId = forumItem.itemId,
                image = ImageMapper.map(it)
            )
        } ?: listOf()

        return forumItem.copy(
            images = forumItemImages
        )
    }

    fun specialOfferToDomain(json: SpecialOfferJson): ForumItem {
        // Special offers set no comment counts but fill the place, contact and redemption fields.
        // author is the mapped nested user, while offerAuthor keeps the raw author_name string.
        val forumItem = ForumItem(
            0,
            itemId = json.id,
            itemType = ForumItemType.SPECIAL_OFFER,
            title = json.name,
            text = json.description,
            dateText = json.date_humanized,
            placeName = json.place_name,
            author = json.author?.let { UserMapper.map(it) },
            offerAuthor = json.author_name,
            phone = json.phone,
            url = json.url,
            email = json.email,
            facebook = json.facebook,
            isUsed = json.is_used,
            redeemedCode = json.redeem_code,
        )

        val forumItemImages = json.images?.map {
            ForumItemImage(
                0,
                itemId = forumItem.itemId,
                image = ImageMapper.map(it)
            )
        } ?: listOf()

        return forumItem.copy(
            images = forumItemImages
        )
    }
}
