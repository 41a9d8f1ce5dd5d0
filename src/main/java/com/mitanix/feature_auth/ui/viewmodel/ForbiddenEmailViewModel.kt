/*
 * Gives the screen one dismiss action, which forwards to the injected navigator's onZoom callback.
 */
package com.mitanix.feature_auth.ui.viewmodel

import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import callback.EventCallbacks
import org.koin.core.component.inject

class ForbiddenEmailViewModel : BaseFragmentViewModel() {

    private val navigator by inject<EventCallbacks>()

    fun dismiss() {
        navigator.onZoom()
    }
}
