/*
 * Dialog callback that dismisses the dialog, then requests coarse and fine location together as
 * one array through the card view's locationPermission.
 */
package com.mitanix.component_access.ui.view

import android.Manifest
import com.mitanix.baseapp.ui.view.view.materialdialog.MaterialDialog

internal class LocationPermissionRequestAction(private val accessCardView: AccessCardView) : (MaterialDialog?) -> Unit {
    override fun invoke(dialog: MaterialDialog?) {
        dialog?.dismiss()
        accessCardView.locationPermission.launch(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
    }
}
