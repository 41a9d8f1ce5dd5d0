package com.mitanix.baseapp.ui.view.view.materialdialog

/**
 * Options of a dialog shown from a plain context: [windowType] (a WindowManager.LayoutParams type)
 * for a dialog without an activity window, null for the default.
 */
class ContextDialogOptions(val windowType: Int? = null)
