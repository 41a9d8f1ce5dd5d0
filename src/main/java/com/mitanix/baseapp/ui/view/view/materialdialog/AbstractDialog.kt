package com.mitanix.baseapp.ui.view.view.materialdialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.mitanix.baseapp.ui.view.view.DialogButton

/**
 * An alert dialog with a title, a message, an optional icon and custom view, and up to two buttons.
 * A button click does not close the dialog: its listener gets the dialog and dismisses it when it
 * is done. Icons are drawable ids; a value of 0 or less (-111 by default) means none.
 */
abstract class AbstractDialog(
    context: Context,
    title: String?,
    message: String?,
    cancelable: Boolean,
    private val positiveButton: DialogButton?,
    private val negativeButton: DialogButton?,
    icon: Int,
    final override val customView: View?
) : MaterialDialog {

    interface ButtonClickListener {
        fun onClick(dialog: DialogHandle?, which: Int)
    }

    protected val dialog: AlertDialog = AlertDialog.Builder(context).apply {
        setTitle(title)
        setMessage(message)
        setCancelable(cancelable)
        if (icon > 0) setIcon(icon)
        customView?.let { setView(it) }
        positiveButton?.let { setPositiveButton(it.title, null) }
        negativeButton?.let { setNegativeButton(it.title, null) }
    }.create()

    init {
        dialog.setOnShowListener {
            bindButton(DialogInterface.BUTTON_POSITIVE, positiveButton)
            bindButton(DialogInterface.BUTTON_NEGATIVE, negativeButton)
        }
    }

    private fun bindButton(which: Int, button: DialogButton?) {
        button ?: return
        dialog.getButton(which)?.apply {
            if (button.iconId > 0) setCompoundDrawablesRelativeWithIntrinsicBounds(button.iconId, 0, 0, 0)
            setOnClickListener { button.onClickListener.onClick(this@AbstractDialog, which) }
        }
    }

    fun show() = dialog.show()

    fun isShowing() = dialog.isShowing

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) = dialog.setOnDismissListener(listener)

    override fun dismiss() = dialog.dismiss()

    override fun cancel() = dialog.cancel()
}
