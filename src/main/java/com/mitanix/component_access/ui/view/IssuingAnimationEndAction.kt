/*
 * End-of-animation callback that removes all listeners from the issuing animator set and hides the
 * issuing indicator when that view is a FrameLayout.
 */
package com.mitanix.component_access.ui.view

import android.animation.AnimatorSet
import android.view.View
import android.widget.FrameLayout
import extensions.hide
import resources.R

class IssuingAnimationEndAction(
    private val animator: AnimatorSet,
    private val view: AccessCardView
) : () -> Unit {
    override fun invoke() {
        animator.removeAllListeners()
        (view.findViewById<View>(R.id.issuing_indicator) as? FrameLayout)?.hide()
    }
}
