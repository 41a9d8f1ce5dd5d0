/*
 * Resolves color resource ids to color ints through ContextCompat, both as extensions on Context
 * and Fragment and as an object that forwards to the same calls for callers passing the receiver
 * as an argument.
 */
package app.ext.android

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Context.getColor(@ColorRes resId: Int) = ContextCompat.getColor(this, resId)

/**
 * When the fragment's activity is null this throws a Throwable rather than returning a fallback
 * color, so callers must only use it while an activity is present.
 */
fun Fragment.getFragmentColor(@ColorRes resId: Int) =
    activity?.let { ContextCompat.getColor(it, resId) } ?: throw Throwable("fragment activity is null")

fun Context.getColorCompat(@ColorRes resId: Int) = ContextCompat.getColor(this, resId)

/**
 * The same helpers for callers that pass the context or fragment as an argument.
 */
object ContextColorUtils {
    fun getColor(context: Context, @ColorRes resId: Int) = context.getColorCompat(resId)
    fun getColor(fragment: Fragment, @ColorRes resId: Int) = fragment.getFragmentColor(resId)
    fun getColorCompat(context: Context, @ColorRes resId: Int) = context.getColorCompat(resId)
}
