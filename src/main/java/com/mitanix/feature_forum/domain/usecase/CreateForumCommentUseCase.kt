/*
 * Posts a new comment on a market, post or news item and reports the outcome both to the caller's
 * callback and to analytics. The action lambda builds the request from Input, sends it through
 * callApi, maps the returned comment with ForumCommentMapper and passes a Result to onResultHandle
 * on each path. Analytics events use eventName and action2 as names, plus a lowercase label for
 * the item type.
 */
package com.mitanix.feature_forum.domain.usecase

import app.forum.mapper.ForumCommentMapper
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpMultipleUseCase
import com.mitanix.component_forum.data.api.ForumCommentApi
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.mitanix.component_forum.data.json.request.CreateForumCommentRequestJson
import com.mitanix.component_forum.domain.entity.ForumComment
import com.mitanix.component_forum.domain.entity.ForumItemType
import org.koin.core.component.inject

class CreateForumCommentUseCase : BaseSwpMultipleUseCase<CreateForumCommentUseCase.Input, CreateForumCommentUseCase.Result>() {

    private val contextName = "ContentEvents"
    private var actionName = "AddForumComment"
    private val apiLazy: ForumCommentApi by inject()
    override val action: (Input, ((Result) -> Unit)?) -> Unit =
        { input, onResultHandle ->

            if (input.forumItemType in listOf(ForumItemType.MARKET, ForumItemType.POST, ForumItemType.NEWS)) {
                // This label goes with every analytics event of this call. The else branch cannot
                // be reached after the type check above.
                val actionContextName = when (input.forumItemType) {
                    ForumItemType.NEWS -> "news"
                    ForumItemType.POST -> "post"
                    ForumItemType.MARKET -> "market"
                    else -> null
                }

                val call = getApi().createForumComment(
                    forumType = input.forumItemType.apiCode,
                    postId = input.forumItemId,
                    body = CreateForumCommentRequestJson(

                        comment = ForumCommentJson(
                            content = input.message
                        )
                    )
                )
                call.callApi(
                    { result ->
                        if (result.body() == null)
                            onResultHandle?.invoke(Result.Error(Exception("body is null")))

                        result.body()?.let { resultBody ->
                            val forumItemResult = ForumCommentMapper.map(resultBody.comment)
                            // Success analytics carry the mapped comment's toString as their
                            // value.
                            sendAnalytics(
                                ActionResultType.SUCCESS,
                                forumItemResult.toString(),
                                actionContextName
                            )
                            onResultHandle?.invoke(Result.Success(forumItemResult))
                        }
                    },
                    {
                        // Both failure lambdas log ERROR_NETWORK. Only the result differs: here it
                        // is an Error holding the failure's text, and in the last lambda it is
                        // ConnectionFailed.
                        sendAnalytics(ActionResultType.ERROR_NETWORK, contextInput = actionContextName)

                        onResultHandle?.invoke(Result.Error(Exception(it.toString())))
                    },
                    {
                        sendAnalytics(ActionResultType.ERROR_NETWORK, contextInput = actionContextName)

                        onResultHandle?.invoke(Result.ConnectionFailed())
                    }
                )
            }
        }

    override val action2 get() = actionName
    override val eventName get() = contextName
    fun getApi(): ForumCommentApi = apiLazy

    data class Input(
        val forumItemType: ForumItemType,
        val forumItemId: Long,
        val message: String
    )

    sealed class Result {
        data class Success(val comment: ForumComment) : Result()
        data class Error(val exception: Exception) : Result()
        /**
         * A Kotlin data class needs at least one constructor property, so this one carries a value
         * that can only be null.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }

}
