/*
 * Provides one forum item, picked by type and id, both from forum lists already held in memory and
 * from the item's own API. The item property searches six injected list repositories for a
 * matching entry. fetchEntity calls one of four APIs and maps the response with the mapper given
 * to the base class. When nothing is mapped, fetchEntity returns the in-memory copy instead, so it
 * yields null only if both sources lack the item.
 */
package com.mitanix.feature_forum.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.component_forum.data.api.MarketApi
import com.mitanix.component_forum.data.api.NewsApi
import com.mitanix.component_forum.data.api.PostApi
import com.mitanix.component_forum.data.api.SpecialOfferApi
import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import app.domain.forum.ForumItem
import app.forum.mapper.ForumItemMapper
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class ForumDetailRepository(
    private val itemType: ForumItemType,
    private val entityId: Long,
) : BaseFetchMemoryRepository<ForumItem, GetForumItemResponseJson>(
    mapper = ForumItemMapper,
) {

    /**
     * Koin resolves each API lazily, on the first use of the property, so only the API that
     * matches itemType is ever created by fetchEntity.
     */
    private val marketApi: MarketApi by inject()
    private val newsApi: NewsApi by inject()
    private val postApi: PostApi by inject()
    private val specialOfferApi: SpecialOfferApi by inject()

    /**
     * Every list repository has the same type and is told apart only by its qualifier, the
     * ForumListType name, so each qualifier must match the name under which its repository was
     * registered.
     */
    private val dashboardRepository: ForumListRepository by inject(
        qualifier = named(ForumListType.DASHBOARD.name)
    )

    private val forumAllRepository: ForumListRepository by inject(
        qualifier = named(ForumListType.FORUM_ALL.name)
    )

    private val marketRepository: ForumListRepository by inject(
        qualifier = named(ForumListType.MARKET.name)
    )

    private val newsRepository: ForumListRepository by inject(
        qualifier = named(ForumListType.NEWS.name)
    )

    private val postRepository: ForumListRepository by inject(
        qualifier = named(ForumListType.POST.name)
    )

    private val specialOfferRepository: ForumListRepository by inject(
        qualifier = named(ForumListType.SPECIAL_OFFER.name)
    )

    // Looks the item up in the already loaded forum lists, first match wins
    private val defaultEntity: ForumItem? by lazy {
        // An entry matches only if both id and type are equal, because ids can repeat across
        // types. As a lazy value, the search runs once, and later changes to the lists are not
        // seen.
        dashboardRepository.listData.value?.find { listItem ->
            listItem.itemId == entityId && listItem.itemType == itemType
        }?.forumItem ?: forumAllRepository.listData.value?.find { listItem ->
            listItem.itemId == entityId && listItem.itemType == itemType
        }?.forumItem ?: marketRepository.listData.value?.find { listItem ->
            listItem.itemId == entityId && listItem.itemType == itemType
        }?.forumItem ?: newsRepository.listData.value?.find { listItem ->
            listItem.itemId == entityId && listItem.itemType == itemType
        }?.forumItem ?: postRepository.listData.value?.find { listItem ->
            listItem.itemId == entityId && listItem.itemType == itemType
        }?.forumItem ?: specialOfferRepository.listData.value?.find { listItem ->
            listItem.itemId == entityId && listItem.itemType == itemType
        }?.forumItem
    }

    /**
     * Derived on every read, but always backed by the value the lazy search computed once.
     */
    override val item: ForumItem? get() = defaultEntity

    override fun fetchEntity(): ForumItem? {
        // Set only inside an onSuccess callback. It stays null if that callback has not run by the
        // time callApi returns.
        var entity: ForumItem? = null

        // Types other than these four make no call, so the result comes only from the cached
        // lists.
        when (itemType) {
            ForumItemType.MARKET -> {
                marketApi.getEntity(id = entityId).callApi(
                    onSuccess = { response ->
                        entity = mapToEntity(response)
                    },
                )
            }

            ForumItemType.NEWS -> {
                newsApi.getEntity(newsId = entityId).callApi(
                    onSuccess = { response ->
                        entity = mapToEntity(response)
                    },
                )
            }

            ForumItemType.POST -> {
                postApi.getEntity(postId = entityId).callApi(
                    onSuccess = { response ->
                        entity = mapToEntity(response)
                    },
                )
            }

            ForumItemType.SPECIAL_OFFER -> {
                specialOfferApi.getEntity(id = entityId).callApi(
                    onSuccess = { response ->
                        entity = mapToEntity(response)
                    },
                )
            }

            else -> {}
        }

        // If the call failed or gave no entity, this falls back to the cached list entry, which
        // may itself be null.
        return entity ?: item
    }
}
