/*
 * Deletes a market or post forum item through the matching API and reports the outcome to
 * analytics and to an optional callback. The base use case runs the action lambda with an Input,
 * and its type picks the API. Any other type ends at once with an Error and makes no request. On
 * success, the type-specific list and the combined forum list are both re-fetched. Each branch
 * sends one analytics event tagged with the item id and a kind label, then passes a Result to
 * onResult if one is given.
 */
package com.mitanix.feature_forum.domain.usecase

import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_forum.data.api.MarketApi
import com.mitanix.component_forum.data.api.PostApi
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DeleteForumItemUseCase : BaseSwpSingleUseCase<DeleteForumItemUseCase.Input, DeleteForumItemUseCase.Result>() {
    override val eventName: String
        get() = "ContentEvents"
    override var action3: String = "DeleteForumPost"

    data class Input(
        val type: ForumItemType,
        val itemId: Long,
    )

    sealed class Result {
        /**
         * Success and ConnectionFailed hold a Nothing? that can only be null, so they carry no
         * payload.
         */
        data class Success(val nothing: Nothing? = null) : Result()
        /**
         * Error holds a new Exception built from the failure's text, not the original error
         * object.
         */
        data class Error(val exception: Exception) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }

    /**
     * Koin's inject is lazy, so each API is resolved on its first use inside action.
     */
    private val marketApi: MarketApi by inject()

    private val postApi: PostApi by inject()

    override val action:
 (Input, ((Result) -> Unit)?) -> Unit = { input, onResult ->

        when (input.type) {
            ForumItemType.MARKET -> {
                marketApi.delete(input.itemId).callApi({
                    // Refresh the lists that contained the deleted item
                    val marketRepository: ForumListRepository by inject(named(ForumListType.MARKET.name))
                    // Each repository is looked up with its list type's name as the qualifier and
                    // is resolved when first accessed here.
                    marketRepository.autoFetch()
                    val forumAllRepository: ForumListRepository by inject(named(ForumListType.FORUM_ALL.name))
                    forumAllRepository.autoFetch()
                    sendAnalytics(ActionResultType.SUCCESS, input.itemId.toString(), "market")
                    onResult?.invoke(Result.Success())
                }, {
                    sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "market")
                    onResult?.invoke(Result.Error(Exception(it.toString())))
                }, {
                    sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "market")
                    // This path also records ERROR_NETWORK, but returns ConnectionFailed so
                    // callers can tell it apart from Error.
                    onResult?.invoke(Result.ConnectionFailed())
                })
            }
            ForumItemType.POST -> {
                postApi.delete(input.itemId).callApi({
                    // Refresh the lists that contained the deleted item
                    val postRepository: ForumListRepository by inject(named(ForumListType.POST.name))
                    val forumAllRepository: ForumListRepository by inject(named(ForumListType.FORUM_ALL.name))
                    // The post list is refreshed before the combined list, the same order as the
                    // market branch.
                    postRepository.autoFetch()
                    forumAllRepository.autoFetch()
                    sendAnalytics(ActionResultType.SUCCESS, input.itemId.toString(), "post")
                    onResult?.invoke(Result.Success())
                }, {
                    sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "post")
                    onResult?.invoke(Result.Error(Exception(it.toString())))
                }, {
                    sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "post")
                    onResult?.invoke(Result.ConnectionFailed())
                })
            }
            else -> {
                // Unsupported types are recorded under the "forum" label.
                sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "forum")
                onResult?.invoke(Result.Error(Exception("unknown type")))
            }
        }
    }
}
