package com.mitanix.baseapp.ui.view.view.materialdialog

import android.view.View

/**
 * A shown dialog as its button actions get it: its custom view, and dismiss or cancel.
 */
interface MaterialDialog {
    val customView: View?

    fun dismiss()

    fun cancel()
}
