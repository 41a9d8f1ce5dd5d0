/*
 * Dialog callback that only dismisses the given dialog, skipping a null one.
 */
package com.mitanix.component_access.ui.view

import com.mitanix.baseapp.ui.view.view.materialdialog.MaterialDialog

internal object ObserverDismissAction : (MaterialDialog?) -> Unit {
    override fun invoke(dialog: MaterialDialog?) {
        dialog?.dismiss()
    }
}
