/*
 * Handles the continue action on the verified-account screen: it logs a VerifiedContinue analytics
 * action, then asks the injected event callbacks to hide.
 */
package com.mitanix.feature_auth.ui.viewmodel

import callback.EventCallbacks
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import org.koin.core.component.inject

internal class AccountVerifiedViewModel : BaseSwpFragmentViewModel() {
    override val screenName: String = "SignupEvents"
    private val eventsLazy: EventCallbacks by inject()

    fun onContinue() {
        sendAnalytics(action = "VerifiedContinue")
        eventsLazy.onHide()
    }
}
