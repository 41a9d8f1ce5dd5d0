/*
 * Parses an HTML string into styled Spanned text, using compact mode on API 24+, where the flags
 * overload exists.
 */
package com.mitanix.base.device.extension

import android.os.Build
import android.text.Html
import android.text.Spanned

/**
 * 處理Html.fromHtml
 */
fun String.toSpanned(): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
} else {
    Html.fromHtml(this)
}
