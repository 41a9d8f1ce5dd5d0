/*
 * Adds screen-scoped analytics to the fragment view model. Subclasses supply screenName, and
 * sendAnalytics packs its arguments into a Bundle and sends it through the injected Firebase
 * instance under that name. A null screenName makes every call do nothing.
 */
package com.mitanix.baseapp.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.domain.analytics.ActionResultType
import analytics.sendAnalytics
import org.koin.core.component.inject
import io.noties.markwon.Markwon as AnalyticsTracker

abstract class BaseSwpFragmentViewModel : BaseFragmentViewModel() {
    abstract val screenName: String?

    val firebaseAnalytics: FirebaseAnalytics by inject()
    val analyticsTracker: AnalyticsTracker by inject()

    /**
     * Starts as false and is open so subclasses can replace it.
     */
    open val loadingState = MutableLiveData(false)

    fun sendAnalytics(
        actionResultType: ActionResultType = ActionResultType.SUCCESS,
        id: String? = null,
        action: String? = null,
        context: String? = null,
        imageId: String? = null
    ) {
        // Only non-null arguments become keys, while actionResult is always set and both error
        // types add errorReason. For example, action MenuItemTap with context profile and default
        // arguments gives action, actionResult=success and context, with no id or image_id.
        val bundle = Bundle()
        action?.let { bundle.putString("action", it) }
        when (actionResultType) {
            ActionResultType.SUCCESS -> bundle.putString("actionResult", "success")
            ActionResultType.ERROR_INVALID_FORM -> {
                bundle.run {
                    putString("actionResult", "error")
                    putString("errorReason", "invalidForm")
                }
            }
            ActionResultType.ERROR_NETWORK -> {
                bundle.run {
                    putString("actionResult", "error")
                    putString("errorReason", "networkError")
                }
            }
        }
        context?.let { bundle.putString("context", it) }
        id?.let { bundle.putString("id", it) }
        imageId?.let { bundle.putString("image_id", it) }

        screenName?.let {
            firebaseAnalytics.sendAnalytics(it, bundle)
        }
    }
}
