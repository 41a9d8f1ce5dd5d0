package app.ext.android

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Context.getColor(@ColorRes resId: Int) = ContextCompat.getColor(this, resId)

/**
 * Throws when the fragment is not attached to an activity.
 */
fun Fragment.getFragmentColor(@ColorRes resId: Int) =
    activity?.let { ContextCompat.getColor(it, resId) } ?: throw Throwable("fragment activity is null")
