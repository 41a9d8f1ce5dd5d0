/*
 * Makes its view visible through show() once the animation ends, after the adapter's own end
 * handling has run.
 */
package com.mitanix.baseapp.domain.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.ext.android.show

internal class ShowOnEndListener(
        private val view: View
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.show()
    }
}
