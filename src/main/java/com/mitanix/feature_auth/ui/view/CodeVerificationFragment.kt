/*
 * Runs a four-digit code verification screen. One input field holds the typed code, and each
 * change splits it into four characters shown in four separate text views. A step LiveData picks
 * which of those views gets the active text appearance. The submit button or the keyboard send
 * action passes the raw text to the view model. The view model's message, event and state LiveData
 * then open an alert dialog, clear the input and set the error text.
 */
package com.mitanix.feature_auth.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.MutableLiveData
import app.auth.databinding.CodeVerificationBinding
import com.mitanix.base.device.extension.uiWork
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialogWithDefaults
import com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onEditorAction
import org.jetbrains.anko.textAppearance
import eu.dralania.swp.aota1185.R.layout as FeatureAuthBR
import eu.dralania.swp.aota1185.R.style as IconIds
import eu.dralania.swp.aota1185.R.drawable as DrawableIds
import eu.dralania.swp.aota1185.R.string as StringIds
import app.ext.android.TemperatureUtils

internal class CodeVerificationFragment :
    BaseSwpFragment<CodeVerificationBinding, CodeVerificationViewModel>(
        CodeVerificationViewModel::class,
        FeatureAuthBR.code_verification_fragment
    ) {
    override val screenName = "Registration_Verification"

    // Index (1-based) of the digit box to highlight; 0 means all four digits are filled
    private val step = MutableLiveData(1)

    /**
     * Resets all four digit views to the normal appearance, then marks the one for stepNumber as
     * active; 0 or any value outside 1 to 4 leaves none active.
     */
    private fun updateStepIndicator(stepNumber: Int) {
        val texts = listOf(
            binding.emailText,
            binding.titleText,
            binding.descriptionText,
            binding.helperText
        )

        texts.forEach { it.textAppearance = IconIds.CODE_DIGIT }

        val currentText = when (stepNumber) {
            1 -> binding.emailText
            2 -> binding.titleText
            3 -> binding.descriptionText
            4 -> binding.helperText
            else -> null
        }

        currentText?.textAppearance = IconIds.CODE_DIGIT_ACTIVE
    }

    private fun setupListeners() {
        // Tapping any digit view focuses the real input field and opens the keyboard, so the four
        // views behave as one field.
        listOf(binding.emailText, binding.titleText, binding.descriptionText, binding.helperText).forEach {
            it.onClick { showKeyboard() }
        }

        binding.submitButton.onClick {
            viewModel.onClickVerifyCode(binding.inputCode.text.toString())
        }

        binding.inputCode.onEditorAction { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                viewModel.onClickVerifyCode(binding.inputCode.text.toString())
                activity?.let { TemperatureUtils.hideKeyboard(it) }
            }
        }

        binding.inputCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Pads the text to exactly four characters with the placeholder space. For "12"
                // this gives '1','2',' ',' ', and the first placeholder at index 2 posts step 3,
                // highlighting the third view.
                val chars = List(4) { if (s != null && it < s.length) s[it] else placeholder }

                (0 until 4)
                    .firstOrNull { chars[it] == placeholder }
                    ?.also { step.postValue(it + 1) }

                // The button is enabled only at exactly four characters; any other length leaves
                // it disabled.
                binding.submitButton.isEnabled = !s.isNullOrEmpty() && s.length == 4

                // With no placeholder left, as for "1234", step 0 is posted so no digit view stays
                // highlighted.
                if (!chars.contains(placeholder)) {
                    step.postValue(0)
                }

                binding.emailText.text = "${chars[0]}"
                binding.titleText.text = "${chars[1]}"
                binding.descriptionText.text = "${chars[2]}"
                binding.helperText.text = "${chars[3]}"
            }

            private val placeholder = ' '
        })
    }

    @SuppressLint("RestrictedApi")
    private fun setupObservers() {
        // All four observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and added again on each onViewCreated.
        step.observe(viewLifecycleOwner) { onStepChanged(it) }
        viewModel.messageData.observe(viewLifecycleOwner) { showAlertDialog(it) }
        viewModel.eventData.observe(viewLifecycleOwner) { onClearInputEvent(it) }
        viewModel.stateData.observe(viewLifecycleOwner) { showErrorMessage(it) }
    }

    /**
     * Any non-null event clears the field, which through the text watcher resets the digit views
     * and sets step back to 1. Posting null back keeps the stored event from clearing the field
     * again when the LiveData is observed anew.
     */
    private fun onClearInputEvent(inputEvent: Any?) =
        inputEvent?.also {
            binding.inputCode.setText("")
            viewModel.eventData.postValue(null)
        }

    /**
     * A null message empties the error text; a String is shown as is, an Int is read as a string
     * resource id, and any other type throws.
     */
    private fun showErrorMessage(errorMessage: Any?) =
        if (errorMessage == null) {
            uiWork { binding.resendText.text = "" }
        }
        else {
            binding.resendText.text = when (errorMessage) {
                is String -> errorMessage
                is Int -> getString(errorMessage)
                else -> throw Throwable("unknown error text message type")
            }
        }

    private fun onStepChanged(step: Int?) {
        step?.run { updateStepIndicator(step) }
    }

    private fun showAlertDialog(alertMessage: String?) {
        alertMessage?.run {
            activity?.createActivityDialogWithDefaults(
                title = getString(StringIds.ALERT_TITLE),
                message = alertMessage,
                alignMessageToCenter = true,
                positiveButton = Triple(getString(StringIds.OK_BUTTON), DrawableIds.DIALOG_BUTTON, { /* do nothing */ })
            )?.show()
        }
    }

    private fun setupTexts() {
        // The email, when passed in the arguments under "userEmail", is formatted into the
        // subtitle; without it the subtitle keeps its layout text.
        arguments?.getString("userEmail")?.let {
            binding.countdownText.text = getString(StringIds.EMAIL_SUBTITLE, it)
        }

        // Underlines the whole resend link text, from 0 to its length.
        SpannableString(getString(StringIds.RESEND_LINK))
            .also { it.setSpan(UnderlineSpan(), 0, it.length, 0) }
            .also { binding.hintText.text = it }
    }

    private fun showKeyboard() {
        binding.inputCode.requestFocus()
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.inputCode, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showKeyboard()
        setupTexts()
        setupListeners()
        setupObservers()
    }
}
