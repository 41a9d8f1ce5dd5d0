/*
 * Stand-in for the Anko library (org.jetbrains.anko), which no package registry here serves: only the
 * members the app calls, written from its callers, each doing the plain Android work its name says.
 */
package org.jetbrains.anko

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat

/**
 * Throws UnsupportedOperationException, where Anko's own getter-less properties throw its
 * AnkoException.
 */
private fun noGetter(): Nothing = throw UnsupportedOperationException("This property has no getter")

inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id)!!

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<T>(id)!!

inline fun <reified T : View> Dialog.find(id: Int): T = findViewById<T>(id)!!

inline fun <reified T : View> View.findOptional(id: Int): T? = findViewById<View>(id) as? T

fun Context.browse(url: String, newTask: Boolean = false): Boolean = startOrFalse(
    Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply { if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
)

fun Context.email(email: String, subject: String = "", text: String = ""): Boolean = startOrFalse(
    Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        if (subject.isNotEmpty()) putExtra(Intent.EXTRA_SUBJECT, subject)
        if (text.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, text)
    }
)

private fun Context.startOrFalse(intent: Intent): Boolean = try {
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    false
}

fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)

fun View.dimen(resource: Int): Int = context.dimen(resource)

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.toast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.runOnUiThread(action: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else Handler(Looper.getMainLooper()).post { action() }
}

val Context.shortcutManager: ShortcutManager
    get() = getSystemService(ShortcutManager::class.java)!!

var View.backgroundResource: Int
    get() = noGetter()
    set(value) = setBackgroundResource(value)

var View.backgroundColor: Int
    get() = noGetter()
    set(value) = setBackgroundColor(value)

var View.backgroundColorResource: Int
    get() = noGetter()
    set(value) = setBackgroundColor(ContextCompat.getColor(context, value))

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

var ImageView.imageResource: Int
    get() = noGetter()
    set(value) = setImageResource(value)

var TextView.textResource: Int
    get() = noGetter()
    set(value) = setText(value)

/**
 * Reading gives the current text color here, where Anko's textColor has no getter and throws.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.textColorResource: Int
    get() = noGetter()
    set(value) = setTextColor(ContextCompat.getColor(context, value))

/**
 * Calls the one-argument setTextAppearance, which Android has only from API 23, where Anko falls
 * back to the form that takes a context on older versions.
 */
var TextView.textAppearance: Int
    get() = noGetter()
    set(value) = setTextAppearance(value)
