/*
 * Starts the issuing sequence by playing the beam animator on the given indicator, showing the
 * started label and scheduling a delayed label change.
 */
package com.mitanix.component_access.ui.view

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.widget.FrameLayout
import resources.R

fun AccessCardView.startBeamIssuingAnimation(frameLayoutBeamIndicator: FrameLayout) {
    (AnimatorInflater.loadAnimator(context, R.animator.issuing_beam) as AnimatorSet).apply {
        // The end action removes this listener along with any others and hides the indicator.
        addListener(AccessCardView.AnimationEndListener(IssuingAnimationEndAction(this, this@startBeamIssuingAnimation)))
        setTarget(frameLayoutBeamIndicator)
        start()
    }
    showLoadingText(R.string.issuing_label_started)
    // The completion action goes along with the 2000 ms delay and finishes the animation only for
    // certain card states.
    setLoadingTextWithDelay(R.string.issuing_label_delayed, 2000L, IssuingCompletionAction(this))
}
