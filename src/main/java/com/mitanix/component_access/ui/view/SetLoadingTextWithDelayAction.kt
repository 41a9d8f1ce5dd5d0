/*
 * Suspends for the given delay, then inside uiWork shows the loading text and runs the optional
 * callback, which lets calls chain.
 */
package com.mitanix.component_access.ui.view

import com.mitanix.base.device.extension.uiWork
import kotlinx.coroutines.delay

internal class SetLoadingTextWithDelayAction(
    private val delayInMillis: Long,
    private val accessCardView: AccessCardView,
    private val textResId: Int,
    private val callback: (() -> Unit)?
) : suspend () -> Unit {
    override suspend fun invoke() {
        delay(delayInMillis)

        uiWork {
            accessCardView.showLoadingText(textResId)
            // The callback runs only after the text is shown, so a chained step starts its own
            // delay from here.
            callback?.invoke()
        }
    }
}
