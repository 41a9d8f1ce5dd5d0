/*
 * Dialog listener whose action only cancels the dialog it is handed; a null dialog is ignored.
 */
package com.mitanix.component_access.ui.view

import com.mitanix.baseapp.ui.view.view.materialdialog.MaterialDialog
import com.mitanix.baseapp.ui.view.view.materialdialog.MaterialDialogListener

class BackgroundPermissionDialogListener : MaterialDialogListener {
    override fun onDialogAction(dialog: MaterialDialog?) {
        dialog?.cancel()
    }
}
