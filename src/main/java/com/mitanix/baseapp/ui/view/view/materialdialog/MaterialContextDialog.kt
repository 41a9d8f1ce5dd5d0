/*
 * Built like any AbstractDialog. Because this init runs after the parent's, the dialog already
 * exists here, and its window gets the given type before show. Null options or a null window type
 * keep the default.
 */
package com.mitanix.baseapp.ui.view.view.materialdialog

import android.content.Context
import android.view.View
import com.mitanix.baseapp.ui.view.view.DialogButton

/**
 * A dialog shown from any context; [options] may give its window type.
 */
class MaterialContextDialog(
    context: Context,
    title: String?,
    message: String?,
    cancelable: Boolean,
    positiveButton: DialogButton?,
    negativeButton: DialogButton?,
    icon: Int,
    customView: View?,
    options: ContextDialogOptions?
) : AbstractDialog(context, title, message, cancelable, positiveButton, negativeButton, icon, customView) {

    init {
        options?.windowType?.let { dialog.window?.setType(it) }
    }
}
