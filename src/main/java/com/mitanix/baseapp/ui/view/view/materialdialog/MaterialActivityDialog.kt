package com.mitanix.baseapp.ui.view.view.materialdialog

import android.app.Activity
import android.view.View
import com.mitanix.baseapp.ui.view.view.DialogButton

/**
 * A dialog shown in an activity's window.
 */
class MaterialActivityDialog(
    activity: Activity,
    title: String?,
    message: String?,
    cancelable: Boolean,
    positiveButton: DialogButton?,
    negativeButton: DialogButton?,
    icon: Int,
    customView: View?
) : AbstractDialog(activity, title, message, cancelable, positiveButton, negativeButton, icon, customView)
