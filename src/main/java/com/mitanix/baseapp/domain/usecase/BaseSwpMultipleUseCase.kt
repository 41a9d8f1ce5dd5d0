/*
 * Base use case that adds Firebase Analytics event reporting on top of BaseMultipleUseCase.
 * Subclasses supply eventName and action2, and may override context. sendAnalytics builds a
 * parameter bundle from these and from its arguments, then sends it only when eventName is
 * non-null. The analytics instance is resolved lazily through Koin on first use.
 */
package com.mitanix.baseapp.domain.usecase

import android.os.Bundle
import analytics.sendAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BaseMultipleUseCase
import com.mitanix.baseapp.domain.analytics.ActionResultType
import org.koin.core.component.inject

public abstract class BaseSwpMultipleUseCase<INPUT : Any, RESULT : Any> : BaseMultipleUseCase<INPUT, RESULT>() {

    public abstract val eventName: String?

    public abstract val action2: String?

    public open val context: String? = null

    private val analytics: FirebaseAnalytics by inject()

    public fun sendAnalytics(
        actionResultType: ActionResultType,
        id: String? = null,
        contextInput: String? = null,
    ) {
        val params = Bundle()

        action2?.let { params.putString("action", it) }
        // Result types other than these three add no actionResult or errorReason, so the bundle
        // holds only the action, context and id.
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
        // A non-blank contextInput overrides the class's context; for example, contextInput ""
        // with context "home" sends "home".
        if (contextInput.isNullOrBlank()) {
            context?.let { params.putString("context", it) }
        } else params.putString("context", contextInput)
        id?.let { params.putString("id", it) }
        // With a null eventName the bundle is built but never sent.
        eventName?.let { analytics.sendAnalytics(eventName = it, bundle = params) }
    }
}
