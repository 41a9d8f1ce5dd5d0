/*
 * Dialog callback for the error state: fires the card view's cancel callback, turns the label into
 * an inert cancelled message and closes the dialog.
 */
package com.mitanix.component_access.ui.view

import android.widget.TextView
import com.mitanix.baseapp.ui.view.view.materialdialog.MaterialDialog
import resources.R

class ErrorStateDismissAction(private val view: AccessCardView, private val textView: TextView) :
    (MaterialDialog?) -> Unit {
    override fun invoke(dialog: MaterialDialog?) {
        view.cancelCardClickedCallback.invoke()

        textView.setText(R.string.error_label_cancelled)
        textView.setClickable(false)
        textView.setFocusable(false)
        // Clears all four compound drawables so no icon stays beside the cancelled text.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        dialog?.dismiss()
    }
}
