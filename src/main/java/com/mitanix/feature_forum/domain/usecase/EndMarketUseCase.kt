/*
 * Ends a market listing by id on the server and reports the outcome as a Result. The action calls
 * MarketApi, handles callApi's success, error and failure branches, and maps a non-null body's
 * forum_market to a domain ForumItem through ForumItemMapper. If onResult is null, the request
 * still runs but its outcome is discarded.
 */
package com.mitanix.feature_forum.domain.usecase

import app.domain.forum.ForumItem
import app.forum.mapper.ForumItemMapper
import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.extension.ApiError
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.component_forum.data.api.MarketApi
import com.mitanix.component_forum.data.json.response.MarkMarketAsEndedResponseJson
import org.koin.core.component.inject
import retrofit2.Response

class EndMarketUseCase: BaseSingleUseCase<EndMarketUseCase.Input, EndMarketUseCase.Result>() {

    /**
     * Resolved lazily through Koin on first access, so a module that provides MarketApi must be
     * loaded before action runs.
     */
    private val api: MarketApi by inject()

    override val action: (Input, ((Result) -> Unit)?) -> Unit = { input: Input, onResult: ((Result) -> Unit)? ->
        api.end(id = input.itemId).callApi(
            success = { response: Response<MarkMarketAsEndedResponseJson> ->
                if (response.body() == null) {
                    // A successful call with an empty body is reported as Error; the also-block
                    // below is then skipped because body() is null.
                    onResult?.invoke(Result.Error(Exception("body is null")))
                }
                response.body()?.also {
                    val forumItem = ForumItemMapper.marketToDomain(it.forum_market)
                    onResult?.invoke(Result.Success(forumItem))
                }
            },
            error = { it: ApiError ->
                onResult?.invoke(Result.Error(Exception(it.toString())))
            },
            failure = {

                onResult?.invoke(Result.ConnectionFailed())
            }
        )

    }

    data class Input(
        val itemId: Long
    )

    sealed class Result {
        data class Success(
            val forumItem: ForumItem
        ): Result()
        /**
         * A Kotlin data class needs at least one constructor property, so this Nothing? field
         * exists only for that and can only hold null.
         */
        data class ConnectionFailed(val nothing: Nothing? = null): Result()
        data class Error(
            val exception: Exception
        ): Result()
    }
}
