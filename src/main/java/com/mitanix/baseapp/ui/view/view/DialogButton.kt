package com.mitanix.baseapp.ui.view.view

import com.mitanix.baseapp.ui.view.view.materialdialog.AbstractDialog

/**
 * Class that represents a button of an [AbstractDialog].
 *
 * @param title The button title.
 * @param iconId The button icon.
 * @param onClickListener The button `Listener`, can't be null, so it's not optional.
 */
class DialogButton(val title: String, val iconId: Int, val onClickListener: AbstractDialog.ButtonClickListener)
