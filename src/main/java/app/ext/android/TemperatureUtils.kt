/*
 * Wraps Android calls as extensions: permission checks compared against PERMISSION_GRANTED, font
 * lookup, resource URIs, soft-keyboard hiding and a Celsius-to-Fahrenheit conversion. The object
 * forwards to the same extensions for callers that pass the receiver as an argument.
 */
package app.ext.android

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

fun Context.hasPermission(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Context.getTypeface(id: Int) = ResourcesCompat.getFont(this, id)

fun Context.getResourceUri(id: Int) = "android.resource://$packageName/$id"

fun Activity.hideKeyboard() {
    // Only a focused view supplies the window token, so with no focus nothing is hidden.
    currentFocus?.let { view ->
        (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            view.windowToken,
            0
        )
    }
}

fun Fragment.hasCameraPermission(): Boolean {
    // A fragment without a context makes the safe call yield null, and == true turns that null
    // into false rather than throwing.
    return context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED } == true
}

fun Fragment.hasStoragePermission(): Boolean {
    return context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED } == true
}

/**
 * Computes in Double, then truncates toward zero, so 21 gives 69.8, which is returned as 69.
 */
fun celsiusToFahrenheit(celsius: Int) = (celsius.toDouble() * 9 / 5 + 32).toInt()

/**
 * The same helpers for callers that pass the receiver as an argument (TemperatureUtils.hideKeyboard(activity)).
 */
object TemperatureUtils {
    fun hasPermission(context: Context, permission: String) = context.hasPermission(permission)
    fun getTypeface(context: Context, id: Int) = context.getTypeface(id)
    fun hideKeyboard(activity: Activity) = activity.hideKeyboard()
    fun hasCameraPermission(fragment: Fragment) = fragment.hasCameraPermission()
    fun hasStoragePermission(fragment: Fragment) = fragment.hasStoragePermission()
}
