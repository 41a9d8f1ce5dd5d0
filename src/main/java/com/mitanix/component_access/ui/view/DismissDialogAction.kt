/*
 * Stateless dialog callback that dismisses the given dialog and does nothing when it is null.
 */
package com.mitanix.component_access.ui.view

import com.mitanix.baseapp.ui.view.view.materialdialog.MaterialDialog

object DismissDialogAction : (MaterialDialog?) -> Unit {
    override fun invoke(dialog: MaterialDialog?) {
        dialog?.dismiss()
    }
}
