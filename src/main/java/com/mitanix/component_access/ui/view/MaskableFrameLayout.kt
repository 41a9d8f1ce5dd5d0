package com.mitanix.component_access.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame over the card while it is issued: animateProgress runs a progress from 0 to 100 over the
 * given time and reports each step (the issuing beam follows it); 100 ends it.
 */
class MaskableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun animateProgress(duration: Long, onProgress: (Float) -> Unit) {
        ValueAnimator.ofFloat(0f, 100f).apply {
            this.duration = duration
            addUpdateListener { onProgress(it.animatedValue as Float) }
            start()
        }
    }
}
