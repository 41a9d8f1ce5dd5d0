/*
 * Suspends for 250 ms on the calling coroutine, then runs the card view's reveal of the
 * card-created layout inside uiWork.
 */
package com.mitanix.component_access.ui.view

import com.google.android.material.circularreveal.cardview.CircularRevealCardView
import com.mitanix.base.device.extension.uiWork
import kotlinx.coroutines.delay

suspend fun AccessCardView.revealCardCreatedLayoutAfterDelay(circularRevealCardView: CircularRevealCardView) {
    delay(250L)
    uiWork {
        revealCardCreatedLayout(
            circularRevealCardView
        )
    }
}
