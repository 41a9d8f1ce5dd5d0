package com.mitanix.baseapp.ui.view.view.materialdialog

/**
 * The dialog handed to a button's click listener.
 */
typealias DialogHandle = MaterialDialog
