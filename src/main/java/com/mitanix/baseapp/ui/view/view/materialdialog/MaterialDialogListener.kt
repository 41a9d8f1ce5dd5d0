package com.mitanix.baseapp.ui.view.view.materialdialog

/**
 * Called with the dialog when one of its actions is taken.
 */
interface MaterialDialogListener {
    fun onDialogAction(dialog: MaterialDialog?)
}
