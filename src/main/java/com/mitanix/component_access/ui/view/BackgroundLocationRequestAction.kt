/*
 * Dialog callback that dismisses the dialog, then asks for background location through the card
 * view's backgroundLocationPermission.
 */
package com.mitanix.component_access.ui.view

import android.Manifest
import com.mitanix.baseapp.ui.view.view.materialdialog.MaterialDialog

internal class BackgroundLocationRequestAction(private val accessCardView: AccessCardView) :
    (MaterialDialog?) -> Unit {
    override fun invoke(dialog: MaterialDialog?) {
        dialog?.dismiss()
        accessCardView.backgroundLocationPermission.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }
}
