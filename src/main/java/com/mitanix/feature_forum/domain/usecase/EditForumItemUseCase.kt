/*
 * Validates an edit to a forum market item or post and sends it to the matching API. On success it
 * queues image uploads and refreshes the forum lists. A single action lambda branches on
 * Input.type and builds a request JSON holding the kept image ids. It reports an
 * EditForumItemResult through the optional callback and sends analytics events along the way. The
 * APIs and WorkManager come from Koin injection, while list repositories are looked up by named
 * qualifier only inside the success callbacks.
 */
package com.mitanix.feature_forum.domain.usecase

import androidx.work.WorkManager
import app.forum.mapper.ForumItemMapper
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_forum.data.api.MarketApi
import com.mitanix.component_forum.data.api.PostApi
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.request.EditForumMarketRequestJson
import com.mitanix.component_forum.data.json.request.EditForumPostRequestJson
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.data.utils.UploadForumItemImagesUtil
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import org.koin.core.component.inject
import org.koin.core.component.get
import org.koin.core.qualifier.named

class EditForumItemUseCase() : BaseSwpSingleUseCase<EditForumItemUseCase.Input, EditForumItemUseCase.EditForumItemResult>() {

    /**
     * Resolved lazily through Koin on first access, so a missing binding fails only when an edit
     * reaches the network call.
     */
    private val marketApi: MarketApi by inject()
    private val postApi: PostApi by inject()
    private val workManager: WorkManager by inject()

    override val eventName: String
        get() = "ContentEvents"
    override val action3: String
        get() = "EditForumPost"

    /**
     * Title is checked before description, so a form with both blank reports only EmptyTitle.
     * Blank means empty or whitespace only, so "  " is rejected. Neither check touches the
     * network.
     */
    override val action: (Input, ((EditForumItemResult) -> Unit)?) -> Unit =
        fun(input: Input, onResult: ((EditForumItemResult) -> Unit)?) {
            if (input.title.isBlank()) {
                sendAnalytics(ActionResultType.ERROR_INVALID_FORM, input.itemId.toString())
                onResult?.invoke(EditForumItemResult.EmptyTitle(null))
            }
            else if (input.description.isBlank()) {
                sendAnalytics(ActionResultType.ERROR_INVALID_FORM, input.itemId.toString())
                onResult?.invoke(EditForumItemResult.EmptyDescription(null))
            }
            else {

                // Keeps an image only when both url and imageId are non-null. For example, three
                // images where one lacks a url and one lacks an id yield one ImageJson. An empty
                // list is sent when input.images is null.
                val images: ArrayList<ImageJson> = arrayListOf()
                input.images?.filter { it.url != null }?.forEach {
                    if (it.imageId != null) {
                        images.add(ImageJson(it.imageId!!.toLong()))
                    }
                }

                when(input.type) {
                    ForumItemType.MARKET -> {

                        // The edited item is identified by itemId passed to edit, not by the 0L
                        // given here.
                        val json = EditForumMarketRequestJson(
                            forum_market = MarketJson(
                                0L,
                                name = input.title,
                                content = input.description,
                                images = images,
                            )
                        )

                        // callApi takes three callbacks. Success gets the raw response, error
                        // produces Error carrying the error's text, and failure produces
                        // ConnectionFailed. Both error and failure log ERROR_NETWORK.
                        marketApi.edit(input.itemId, json).callApi(
                            success = { response ->

                                if (response.body() == null) {
                                    // A null body reports Error without any analytics event. The
                                    // let below is then skipped, so the callback fires only once.
                                    onResult?.invoke(EditForumItemResult.Error(Exception("body is null")))
                                }

                                response.body()?.let { forum_market ->
                                    val item = ForumItemMapper.marketToDomain(forum_market.forum_market)

                                    // Passes the whole input.images list, including images dropped
                                    // from the request for lacking a url or id. The non-null
                                    // assertions throw if the mapped item has no id or type.
                                    input.images?.let { images ->
                                        UploadForumItemImagesUtil.enqueueUpload(workManager, item.itemId!!, item.itemType!!, images)
                                    }

                                    // The market list is refreshed only when the server's item
                                    // maps back to MARKET. The combined FORUM_ALL list is
                                    // refreshed in every successful case.
                                    if (item.itemType == ForumItemType.MARKET) {
                                        get<ForumListRepository>(qualifier = named(ForumListType.MARKET.name)).fetchEntities()
                                    }
                                    get<ForumListRepository>(qualifier = named(ForumListType.FORUM_ALL.name)).fetchEntities()

                                    sendAnalytics(ActionResultType.SUCCESS, item.itemId?.toString(), "market")
                                    onResult?.invoke(EditForumItemResult.Success(null))
                                }
                            },
                            error = {
                                sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "market")
                                onResult?.invoke(EditForumItemResult.Error(Exception(it.toString())))
                            },
                            failure = {

                                sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "market")
                                onResult?.invoke(EditForumItemResult.ConnectionFailed(null))
                            }
                        )
                    }
                    // Mirrors the market branch using PostApi, PostJson and the POST list
                    // qualifier.
                    ForumItemType.POST -> {

                        val json = EditForumPostRequestJson(
                            forum_post = PostJson(
                                0L,
                                name = input.title,
                                content = input.description,
                                images = images,
                            )
                        )

                        postApi.edit(input.itemId, json).callApi(
                            success = { response ->

                                if (response.body() == null) {
                                    // As in the market branch, a missing body yields Error with no
                                    // analytics and no list refresh.
                                    onResult?.invoke(EditForumItemResult.Error(Exception("body is null")))
                                }

                                response.body()?.let { forum_post ->
                                    val item = ForumItemMapper.postToDomain(forum_post.forum_post)

                                    input.images?.let { images ->
                                        UploadForumItemImagesUtil.enqueueUpload(workManager, item.itemId!!, item.itemType!!, images)
                                    }

                                    // Refreshes the POST list only when the mapped item reports
                                    // type POST, then always refreshes FORUM_ALL.
                                    if (item.itemType == ForumItemType.POST) {
                                        get<ForumListRepository>(qualifier = named(ForumListType.POST.name)).fetchEntities()
                                    }
                                    get<ForumListRepository>(qualifier = named(ForumListType.FORUM_ALL.name)).fetchEntities()

                                    sendAnalytics(ActionResultType.SUCCESS, item.itemId?.toString(), "post")
                                    onResult?.invoke(EditForumItemResult.Success(null))
                                }
                            },
                            error = {
                                sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "post")
                                onResult?.invoke(EditForumItemResult.Error(Exception(it.toString())))
                            },
                            failure = {

                                sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "post")
                                onResult?.invoke(EditForumItemResult.ConnectionFailed(null))
                            }
                        )
                    }
                    else -> {
                        // Any other type makes no request. It logs ERROR_NETWORK under the "forum"
                        // tag and reports Error with "unknown type".
                        sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "forum")
                        onResult?.invoke(EditForumItemResult.Error(Exception("unknown type")))
                    }
                }


            }
        }

    /**
     * itemId selects the server item to edit. A null images list means no upload work is queued
     * and no image ids are sent.
     */
    data class Input(
        val itemId: Long,
        val type: ForumItemType,
        val title: String,
        val description: String,
        val images: List<Image>?
    )


    /**
     * Each outcome is its own subclass. The Void? properties are always null and exist only so
     * every variant can be a data class with one property.
     */
    sealed class EditForumItemResult{
        data class Success(val nothing: Void? = null): EditForumItemResult()
        data class Error(val exception: Exception): EditForumItemResult()
        data class ConnectionFailed(val nothing: Void? = null): EditForumItemResult()
        data class EmptyTitle(val nothing: Void? = null): EditForumItemResult()
        data class EmptyDescription(val nothing: Void? = null): EditForumItemResult()
    }


}
