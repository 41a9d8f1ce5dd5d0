/*
 * Checks a new forum item's title and description, creates it as a market or post through the
 * matching API, and reports one Result through an optional callback. On a successful response the
 * item is mapped to a domain object, its images are handed to
 * UploadForumItemImagesUtil.enqueueUpload with the WorkManager, and the affected list repositories
 * are told to autoFetch inside uiWork blocks. Each path also calls sendAnalytics, with a result
 * type and, after the blank checks, a label naming the branch. The APIs and WorkManager are
 * injected through Koin, and each list repository is resolved by a qualifier made from a
 * ForumListType name.
 */
package com.mitanix.feature_forum.domain.usecase

import androidx.work.WorkManager
import app.forum.mapper.ForumItemMapper
import com.mitanix.base.device.extension.uiWork
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_forum.data.api.MarketApi
import com.mitanix.component_forum.data.api.PostApi
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.request.CreateForumItemRequestJson
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.data.utils.UploadForumItemImagesUtil
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CreateForumItemUseCase :
    BaseSwpSingleUseCase<CreateForumItemUseCase.Input, CreateForumItemUseCase.Result>() {

    /**
     * Values the base class requires to be overridden; this class only declares them and does not
     * read them itself.
     */
    override val eventName: String = "ContentEvents"
    override val action3: String = "PublishForumPost"

    /**
     * Koin lazy injection: each dependency is resolved on first access, not when the use case is
     * built.
     */
    private val marketApi: MarketApi by inject()
    private val postApi: PostApi by inject()
    private val workManager: WorkManager by inject()

    /**
     * The checks run in order, so when both fields are blank only EmptyTitle is reported. A null
     * onResult drops the result, but analytics and the network call still happen.
     */
    override val action: (Input, ((Result) -> Unit)?) -> Unit = { input, onResult ->
        if (input.title.isBlank()) {
            sendAnalytics(
                ActionResultType.ERROR_INVALID_FORM
            )
            onResult?.invoke(Result.EmptyTitle())
        } else if (input.description.isBlank()) {
            sendAnalytics(
                ActionResultType.ERROR_INVALID_FORM
            )
            onResult?.invoke(Result.EmptyDescription())
        } else {
            // Only MARKET and POST reach an API. Any other ForumItemType goes to the else branch
            // without a request.
            when (input.type) {
                ForumItemType.MARKET -> {
                        // The request carries id 0L. The id reported in Success is the one read
                        // back from the response body.
                        marketApi.create(
                            CreateForumItemRequestJson(
                                forum_market = MarketJson(
                                    id = 0L,
                                    name = input.title,
                                    content = input.description,
                                )
                            )
                        ).callApi(
                        { response ->
                            if (response.body() == null)
                                // With a null body this reports Error, and the let below is
                                // skipped, so only one result is sent.
                                onResult?.invoke(Result.Error(Exception("body is null")))
                            response.body()?.let { data ->
                                val item = ForumItemMapper.marketToDomain(data.forum_market)

                                // A null images list skips this step. The !! operators throw if
                                // the mapper returned a null itemId or itemType.
                                input.images?.let { images ->
                                    UploadForumItemImagesUtil.enqueueUpload(
                                        workManager,
                                        item.itemId!!,
                                        item.itemType!!,
                                        images
                                    )
                                }
                                // refresh the affected forum lists
                                if (item.itemType == ForumItemType.MARKET) {
                                    // The repository is looked up by the qualifier
                                    // ForumListType.MARKET.name, so it is the binding registered
                                    // under that name. It is only refreshed if the mapped item
                                    // really has the MARKET type.
                                    uiWork {
                                        val repository: ForumListRepository by inject(
                                            named(ForumListType.MARKET.name)
                                        )
                                        repository.autoFetch()
                                    }
                                }
                                // The FORUM_ALL and DASHBOARD lists are refreshed after every
                                // successful create, whether or not the type check above matched.
                                uiWork {
                                    val forumAllRepository: ForumListRepository by inject(
                                        named(ForumListType.FORUM_ALL.name)
                                    )
                                    val dashboardRepository: ForumListRepository by inject(
                                        named(ForumListType.DASHBOARD.name)
                                    )
                                    forumAllRepository.autoFetch()
                                    dashboardRepository.autoFetch()
                                }

                                // The new id goes to analytics as a string, or null if the mapper
                                // left it null.
                                sendAnalytics(
                                    ActionResultType.SUCCESS,
                                    item.itemId?.toString(),
                                    "market"
                                )

                                // The !! on itemId is reached only after the image step, which
                                // also used it when images were given.
                                onResult?.invoke(Result.Success(item.itemId!!))
                            }
                        },
                        {
                            // First failure callback: it receives a value whose toString() becomes
                            // the message of the Error result.
                            sendAnalytics(
                                ActionResultType.ERROR_INVALID_FORM,
                                null,
                                "market"
                            )
                            onResult?.invoke(Result.Error(Exception(it.toString())))
                        },
                        {
                            sendAnalytics(
                                ActionResultType.ERROR_INVALID_FORM,
                                null,
                                "market"
                            )
                            // Second failure callback: it takes no argument and is reported as
                            // ConnectionFailed rather than Error.
                            onResult?.invoke(Result.ConnectionFailed())
                        },
                    )
                }
                // Follows the market branch step for step, but uses PostApi, postToDomain, the
                // forum_post field, the POST list qualifier and the "post" analytics label.
                ForumItemType.POST -> {
                        postApi.create(
                            CreateForumItemRequestJson(
                                forum_post = PostJson(
                                    id = 0L,
                                    name = input.title,
                                    content = input.description,
                                )
                            )
                        ).callApi(

                        { response ->
                            if (response.body() == null)
                                // As in the market branch, a null body gives a single Error, and
                                // the let below does not run.
                                onResult?.invoke(Result.Error(Exception("body is null")))
                            response.body()?.let { data ->
                                val item = ForumItemMapper.postToDomain(data.forum_post)

                                input.images?.let { images ->
                                    UploadForumItemImagesUtil.enqueueUpload(
                                        workManager,
                                        item.itemId!!,
                                        item.itemType!!,
                                        images
                                    )
                                }
                                // refresh the affected forum lists
                                if (item.itemType == ForumItemType.POST) {
                                    // Refreshes only the list registered under
                                    // ForumListType.POST.name.
                                    uiWork {
                                        val repository: ForumListRepository by inject(
                                            named(ForumListType.POST.name)
                                        )
                                        repository.autoFetch()
                                    }
                                }
                                uiWork {
                                    val forumAllRepository: ForumListRepository by inject(
                                        named(ForumListType.FORUM_ALL.name)
                                    )
                                    val dashboardRepository: ForumListRepository by inject(
                                        named(ForumListType.DASHBOARD.name)
                                    )
                                    forumAllRepository.autoFetch()
                                    dashboardRepository.autoFetch()
                                }

                                sendAnalytics(
                                    ActionResultType.SUCCESS,
                                    item.itemId?.toString(),
                                    "post"
                                )

                                onResult?.invoke(Result.Success(item.itemId!!))
                            }
                        },
                        {
                            // This branch reports ERROR_NETWORK for both failure callbacks, where
                            // the market branch reports ERROR_INVALID_FORM.
                            sendAnalytics(
                                ActionResultType.ERROR_NETWORK,
                                null,
                                "post"
                            )
                            onResult?.invoke(Result.Error(Exception(it.toString())))
                        },
                        {
                            sendAnalytics(
                                ActionResultType.ERROR_NETWORK,
                                null,
                                "post"
                            )
                            onResult?.invoke(Result.ConnectionFailed())
                        },
                    )
                }
                else -> {
                    // The "forum" label marks a type that neither API handles. No request is made.
                    sendAnalytics(
                        ActionResultType.ERROR_INVALID_FORM,
                        null,
                        "forum"
                    )
                    onResult?.invoke(Result.Error(Exception("unknown type")))
                }
            }
        }
    }

    /**
     * images is nullable: null skips the upload, while an empty list is still passed to
     * enqueueUpload. The blank checks use isBlank, so whitespace-only text counts as empty.
     */
    data class Input(
        val type: ForumItemType,
        val title: String,
        val description: String,
        val images: List<Image>?,
    )

    /**
     * Exactly one subclass is delivered per call. The cases with no payload each take a Void? that
     * defaults to null, because a Kotlin data class needs at least one constructor property. As a
     * result, two instances of the same case are always equal.
     */
    sealed class Result {
        data class Success(val forumItemId: Long) : Result()
        data class EmptyTitle(val nothing: Void? = null) : Result()
        data class EmptyDescription(val nothing: Void? = null) : Result()
        data class ConnectionFailed(val nothing: Void? = null) : Result()
        data class Error(val exception: Exception) : Result()
    }
}
