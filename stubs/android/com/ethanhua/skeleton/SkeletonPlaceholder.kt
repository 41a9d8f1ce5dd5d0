// Stand-in for the Skeleton loader library (com.ethanhua:skeleton), which no registry here serves:
// only the members the app calls, written from the app's callers.
package com.ethanhua.skeleton

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

/**
 * Tints the placeholder's shapes (the views with a background) with the shimmer colour and lets
 * the placeholder pulse while it is attached.
 */
internal fun View.startShimmer(colorRes: Int?) {
    colorRes?.let { tintBackgrounds(this, ColorStateList.valueOf(ContextCompat.getColor(context, it))) }
    val pulse = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.5f).apply {
        duration = 800
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = pulse.start()
        override fun onViewDetachedFromWindow(v: View) {
            pulse.cancel()
            v.alpha = 1f
        }
    })
    if (isAttachedToWindow) pulse.start()
}

private fun tintBackgrounds(view: View, tint: ColorStateList) {
    if (view.background != null) view.backgroundTintList = tint
    if (view is ViewGroup) for (i in 0 until view.childCount) tintBackgrounds(view.getChildAt(i), tint)
}
