/*
 * Marks the comments of one forum item as read on the server and reports the outcome as a Result.
 * The action filters by item type, then sends the type's apiCode and the item id to
 * ForumCommentApi. It maps callApi's success, error and failure branches onto Success, Error and
 * ConnectionFailed.
 */
package com.mitanix.feature_forum.domain.usecase

import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.extension.ApiError
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.component_forum.data.api.ForumCommentApi
import com.mitanix.component_forum.domain.entity.ForumItemType
import org.koin.core.component.inject
import retrofit2.Response

class ReadCommentUseCase: BaseSingleUseCase<ReadCommentUseCase.Input, ReadCommentUseCase.Result>() {

    val api: ForumCommentApi by inject()

    /**
     * For any other ForumItemType, no request is made and onResult is never invoked, so callers
     * must not wait for a result for those types.
     */
    override val action: (Input, ((Result) -> Unit)?) -> Unit = { input: Input, onResult: ((Result) -> Unit)? ->
        // Only these item types have comments that can be marked as read
        if (listOf(ForumItemType.MARKET, ForumItemType.POST, ForumItemType.NEWS).contains(input.forumItemType)) {
            api.markForumCommentsAsRead(forumType = input.forumItemType.apiCode, forumItemId = input.forumItemId).callApi(
                success = { _: Response<Any> ->
                    onResult?.invoke(Result.Success())
                },
                error = { it: ApiError ->
                    onResult?.invoke(Result.Error(Exception(it.toString())))
                },
                failure = {

                    onResult?.invoke(Result.ConnectionFailed())
                }
            )
        }
    }

    data class Input(
        val forumItemType: ForumItemType,
        val forumItemId: Long
    )

    sealed class Result {
        /**
         * The response body is ignored, and the Nothing? field, which can only be null, only gives
         * the data class its required constructor property.
         */
        data class Success(
            val nothing: Nothing? = null
        ): Result()
        data class ConnectionFailed(val nothing: Nothing? = null): Result()
        data class Error(
            val exception: Exception
        ): Result()
    }
}
