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

    /**
     * Each outcome reaches the caller through onResult only when a callback is given; analytics
     * are sent in all three cases regardless.
     */
    sealed class Result {
        /**
         * Success carries no payload; the Nothing? field is always null and exists only so the
         * type can be a data class.
         */
        data class Success(val nothing: Nothing? = null) : Result()
        data class Error(val exception: Exception) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }

    private val eventCategory = "ContentEvents"
    private var eventName = "SpecialOfferRedeemed"
    private var offerType = "offer"
    private val api: Lazy<SpecialOfferApi> = inject()

    /**
     * API errors and transport failures both report ERROR_NETWORK, so analytics cannot tell them
     * apart; only the Result type does.
     */
    override val body: (Input, ((Result) -> Unit)?) -> Unit = { input, onResult ->
        api.value.redeem(input.itemId).callApi(
            onSuccess = {
                sendAnalytics(ActionResultType.SUCCESS, input.itemId.toString())
                onResult?.invoke(Result.Success())
            },
            onApiError = {
                sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString())
                onResult?.invoke(Result.Error(Exception(it.toString())))
            },
            onFailure = {
                sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString())
                onResult?.invoke(Result.ConnectionFailed())
            }
        )
    }

    /**
     * getEventName returns the category, not eventName; the name is reported through getAction3
     * instead.
     */
    override fun getEventName(): String = eventCategory

    override fun getContext(): String = offerType

    override fun getAction3(): String = eventName
}
