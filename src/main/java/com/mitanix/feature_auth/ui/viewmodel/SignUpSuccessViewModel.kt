package com.mitanix.feature_auth.ui.viewmodel

import callback.EventCallbacks
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import org.koin.core.component.inject

/**
 * ViewModel for Sign Up Success screen
 */
class SignUpSuccessViewModel : BaseFragmentViewModel() {

    private val navigator: EventCallbacks by inject()

    // Button Clicks
    /**
     * User clicks "Continue"
     */
    fun onContinueClicked() {
        // Continue is the only action on this screen and it only hands off to the navigator.
        navigator.onCancel2()
    }
}
