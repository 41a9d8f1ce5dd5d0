/*
 * Dialog callback that cancels the given dialog and does nothing when it is null.
 */
package com.mitanix.component_access.ui.view

import com.mitanix.baseapp.ui.view.view.materialdialog.MaterialDialog

internal object BackgroundLocationCancelAction : (MaterialDialog?) -> Unit {
    override fun invoke(dialog: MaterialDialog?) {
        dialog?.cancel()
    }
}
