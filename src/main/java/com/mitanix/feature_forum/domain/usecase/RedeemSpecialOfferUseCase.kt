/*
 * Redeems a special offer by item id through the injected API, then reports the outcome to
 * analytics and to an optional result callback. callApi routes the response to success, error or
 * failure, and each branch passes the item id to sendAnalytics before building a Result.
 */
package com.mitanix.feature_forum.domain.usecase

import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_forum.data.api.SpecialOfferApi
import org.koin.core.component.inject

class RedeemSpecialOfferUseCase : BaseSwpSingleUseCase<RedeemSpecialOfferUseCase.Input, RedeemSpecialOfferUseCase.Result>() {

    data class Input(
        val itemId: Long
    )

    sealed class Result {
        data class Success(val nothing: Nothing? = null) : Result()
        /**
         * Holds a new Exception built from the error payload's toString text, not the original
         * error object.
         */
        data class Error(val exception: Exception) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }

    private val eventCategory = "ContentEvents"
    private var eventAction = "SpecialOfferRedeemed"
    private var offerType = "offer"
    /**
     * Resolved through Koin on first access, so the API is looked up only when a redemption first
     * runs.
     */
    private val api: Lazy<SpecialOfferApi> = inject()

    /**
     * Analytics are sent even when onResult is null; error and failure both report ERROR_NETWORK
     * and differ only in the Result they return.
     */
    override val action: (Input, ((Result) -> Unit)?) -> Unit = { input, onResult ->
        api.value.redeem(input.itemId).callApi(
            success = {
                sendAnalytics(ActionResultType.SUCCESS, input.itemId.toString())
                onResult?.invoke(Result.Success())
            },
            error = {
                sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString())
                onResult?.invoke(Result.Error(Exception(it.toString())))
            },
            failure = {
                sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString())
                onResult?.invoke(Result.ConnectionFailed())
            }
        )
    }

    /**
     * eventName returns the category, not eventAction; the name is reported through action3
     * instead.

     */
    override val eventName: String get() = eventCategory

    override val context: String get() = offerType

    override val action3: String get() = eventAction

}
