/*
 * Dialog callback that dismisses the dialog and clears the card view's location-requested flag by
 * passing false.
 */
package com.mitanix.component_access.ui.view

import com.mitanix.baseapp.ui.view.view.materialdialog.MaterialDialog

internal class LocationPermissionResetAction(private val accessCardView: AccessCardView) : (MaterialDialog?) -> Unit {
    override fun invoke(dialog: MaterialDialog?) {
        dialog?.dismiss()
        accessCardView.setLocationRequested(false)
    }
}
