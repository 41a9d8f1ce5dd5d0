package com.mitanix.baseapp.ui.view.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Outline
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import eu.dralania.swp.aota1185.R.layout as BaseAppBindingIds
import eu.dralania.swp.aota1185.R.id as BindingIds
import app.resources.StringResIds
import eu.dralania.swp.aota1185.R.dimen as ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.baseapp.ui.view.view.materialdialog.AbstractDialog
import com.mitanix.baseapp.ui.view.view.materialdialog.ContextDialogOptions
import com.mitanix.baseapp.ui.view.view.materialdialog.DialogHandle
import com.mitanix.baseapp.ui.view.view.materialdialog.MaterialActivityDialog
import com.mitanix.baseapp.ui.view.view.materialdialog.MaterialContextDialog
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onItemSelectedListener

fun Activity.createBottomSheetDialog(
        contentView: View): BottomSheetDialog {
    val dialog = BottomSheetDialog(this, StringResIds.STRING_TITLE)
    dialog.setContentView(contentView)
    // Tapping outside or pressing back closes the sheet.
    dialog.setCancelable(true)

    contentView.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val radius = resources.getDimension(ViewIds.bottomSheetCornerRadius)
            // The rect extends one radius below the view, so only the top corners are rounded; the
            // bottom corners fall outside the view and stay square.
            outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
        }
    }

    contentView.clipToOutline = true
    dialog.setOnShowListener { di -> expandBottomSheet(di) }

    return dialog
}

private fun expandBottomSheet(di: DialogInterface) {
    val d = di as BottomSheetDialog
    // The sheet container only exists once the dialog is shown, which is why this runs from the
    // show listener; the !! throws if the id is not found.
    val bottomSheet = d.findViewById<FrameLayout>(BindingIds.design_bottom_sheet)!!
    val behavior = BottomSheetBehavior.from(bottomSheet)
    // Forcing the expanded state opens tall content fully instead of stopping at the peek height.
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
}

fun Activity.createActivityDialog(
        title: String?,
        message: String?,
        cancelable: Boolean = false,
        icon: Int = -111,
        first: Triple<String, Int, () -> Unit>? = null,
        second: Triple<String, Int, () -> Unit>? = null,
        customView: View? = null
): MaterialActivityDialog {
    val firstButton = if (first != null) {
        DialogButton(first.first, first.second, object : AbstractDialog.ButtonClickListener {
            override fun onClick(dialog: DialogHandle?, which: Int) {
                // The dialog is dismissed after the action runs, so the action cannot keep it
                // open.
                first.third.invoke()
                dialog?.dismiss()
            }
        })
    } else {
        null
    }

    val secondButton = if (second != null) {
        DialogButton(second.first, second.second, object : AbstractDialog.ButtonClickListener {
            override fun onClick(dialog: DialogHandle?, which: Int) {
                second.third.invoke()
                dialog?.dismiss()
            }
        })
    } else {
        null
    }

    return MaterialActivityDialog(this,
            title,
            message,
            cancelable,
            firstButton,
            secondButton,
            icon,
            customView)
}

fun Context.createContextDialog(
        title: String?,
        message: String?,
        cancelable: Boolean = false,
        icon: Int = -111,
        first: Triple<String, Int, (DialogHandle?) -> Unit>? = null,
        second: Triple<String, Int, (DialogHandle?) -> Unit>? = null,
        customView: View? = null,
        options: ContextDialogOptions? = null
): MaterialContextDialog {
    val firstButton = if (first != null) {
        DialogButton(first.first, first.second, object : AbstractDialog.ButtonClickListener {
            override fun onClick(dialog: DialogHandle?, which: Int) {
                // Unlike the activity variant, nothing dismisses the dialog here; the action gets
                // the handle and must dismiss it itself if needed.
                first.third.invoke(dialog)
            }
        })
    } else {
        null
    }

    val secondButton = if (second != null) {
        DialogButton(second.first, second.second, object : AbstractDialog.ButtonClickListener {
            override fun onClick(dialog: DialogHandle?, which: Int) {
                second.third.invoke(dialog)
            }
        })
    } else {
        null
    }

    return MaterialContextDialog(this, title, message, cancelable, firstButton, secondButton, icon, customView, options)
}

fun createDialogTextInput(
        context: Context,
        id: Int,
        hint: String?,
        text: String? = null,
        inputType: Int = 96,
        onTextChange: ((Any?) -> Unit)? = null
): View {
    val layout = LayoutInflater.from(context).inflate(BaseAppBindingIds.dialogTextInput, null)

    val textInputLayout = layout.findViewById<TextInputLayout>(BindingIds.textInputLayout)!!
    textInputLayout.hint = hint

    val editText = layout.findViewById<TextInputEditText>(BindingIds.textInputEditText)!!
    // The caller's id replaces the layout id so the field can be found later by that id; ids must
    // be unique within the dialog.
    editText.id = id
    editText.inputType = inputType
    editText.setText(text)


    // numeric input is limited to 12 characters
    if (inputType == InputType.TYPE_CLASS_NUMBER) {
        // The length limit applies only when inputType is exactly TYPE_CLASS_NUMBER; combined
        // number flags skip it.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
    }

    onTextChange?.let {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any typing clears a previously shown validation error before the caller sees the
                // new text.
                editText.error = null
                // The callback always receives a String (a null sequence gives "null"), despite
                // the Any? parameter type.
                onTextChange.invoke(s.toString())
            }

        })
    }

    return layout
}

fun createDialogSpinner(
        context: Context,
        id: Int,
        itemList: List<String>,
        label: String?,
        callback: ((Any?) -> Unit)?
): View {
    val layout = LayoutInflater.from(context).inflate(BaseAppBindingIds.dialogSpinner, null)
    val textView: TextView = layout.findViewById(BindingIds.spinnerLabel)!!
    textView.text = label

    val spinner: AppCompatSpinner = layout.findViewById(BindingIds.spinner)!!
    // The caller's id replaces the layout id so the spinner can be found later by that id.
    spinner.id = id
    // A blank entry is prepended, so adapter positions are shifted by one: with itemList
    // ["a","b"], position 1 is "a" and position 2 is "b". The callback receives that shifted
    // position, not an index into itemList.
    spinner.adapter = ArrayAdapter<String>(context, BaseAppBindingIds.spinnerItem, itemList.toMutableList().also { it.add(0, "") })

    callback?.let {
        spinner.onItemSelectedListener {
            onItemSelected { _, _, position, _ ->
                // position 0 is the empty placeholder entry
                if (position == 0) {
                    callback.invoke(null)
                } else {
                    callback.invoke(arrayOf(position))
                }
            }
        }
    }

    // Starting on the blank placeholder means no real item is preselected; if the listener fires
    // for it, the callback gets null.
    spinner.setSelection(0)

    return layout
}

fun createDialogSwitch(
        context: Context,
        id: Int,
        label: String?,
        callback: ((id: Int?, isChecked: Any?) -> Unit)? = null
): SwitchMaterial {
    // The cast requires the root of the inflated layout to be a SwitchMaterial and throws
    // otherwise.
    val layout = LayoutInflater.from(context).inflate(BaseAppBindingIds.dialogSwitch, null) as SwitchMaterial
    layout.id = id
    layout.text = label

    callback?.let {
        layout.onCheckedChange { compoundButton: CompoundButton?, isChecked: Boolean ->
            callback.invoke(compoundButton?.id, isChecked)
        }
    }

    return layout
}


fun createDialogMultiLineInput(
        context: Context,
        id: Int,
        hint: String?,
        text: String?,
        lines: Int,
        onTextChange: ((Any?) -> Unit)?
): View {

    val layout = LayoutInflater.from(context).inflate(BaseAppBindingIds.dialogMultiLineInput, null)

    val textInputLayout = layout.findViewById<TextInputLayout>(BindingIds.textInputLayout)!!
    textInputLayout.hint = hint

    val editText = layout.findViewById<TextInputEditText>(BindingIds.textInputEditText)!!
    editText.id = id
    editText.setText(text)
    editText.setLines(lines)

    onTextChange?.let {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any typing clears a previously shown validation error before the caller sees the
                // new text.
                editText.error = null
                onTextChange.invoke(s.toString())
            }
        })
    }

    return layout
}
