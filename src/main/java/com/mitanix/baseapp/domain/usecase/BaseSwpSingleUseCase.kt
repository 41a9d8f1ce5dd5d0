/*
 * Base single use case with the same analytics reporting as BaseSwpMultipleUseCase. It differs in
 * three ways: it allows a nullable INPUT, action3 defaults to null, and the analytics instance is
 * public. sendAnalytics fills a bundle from action3, the result type, the context and the id. It
 * sends the bundle only if eventName is non-null.
 */
package com.mitanix.baseapp.domain.usecase

import android.os.Bundle
import analytics.sendAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.domain.analytics.ActionResultType
import org.koin.core.component.inject

public abstract class BaseSwpSingleUseCase<INPUT : Any?, RESULT : Any> : BaseSingleUseCase<INPUT, RESULT>() {

    public abstract val eventName: String?

    public open val action3: String? = null

    public open val context: String? = null

    public val analytics: FirebaseAnalytics by inject()

    public fun sendAnalytics(
        actionResultType: ActionResultType,
        id: String? = null,
        contextInput: String? = null,
    ) {
        val params = Bundle()

        action3?.let { params.putString("action", it) }
        // Any other ActionResultType adds nothing here, leaving only the optional action, context
        // and id.
        when (actionResultType) {
            ActionResultType.SUCCESS -> params.putString("actionResult", "success")
            ActionResultType.ERROR_INVALID_FORM -> {
                params.putString("actionResult", "error")
                params.putString("errorReason", "invalidForm")
            }

            ActionResultType.ERROR_NETWORK -> {
                params.putString("actionResult", "error")
                params.putString("errorReason", "networkError")
            }

            else -> { /* Do nothing */
            }
        }
        // contextInput wins when it has non-whitespace text; otherwise the overridable context is
        // used, and the key is omitted if both are absent.
        if (contextInput.isNullOrBlank()) {
            context?.let { params.putString("context", it) }
        } else params.putString("context", contextInput)
        id?.let { params.putString("id", it) }
        // No event is logged when a subclass leaves eventName null.
        eventName?.let { analytics.sendAnalytics(eventName = it, bundle = params) }
    }
}
