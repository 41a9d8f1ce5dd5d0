/*
 * Sets up a sign-in screen where both the sign-in button and the keyboard's send action call the
 * view model's onClickSignIn; the send action also hides the keyboard. An error resource observed
 * from the view model is shown on the password field layout. Focusing the password input scrolls
 * the container to its end after a delay, and setupTermsText underlines two footer texts.
 */
package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ext.android.TemperatureUtils
import app.auth.databinding.SignInBinding
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.aota1185.R.layout as FeatureAuthBR
import eu.dralania.swp.aota1185.R.string as ViewIds

class SignInFragment : BaseSwpFragment<SignInBinding, SignInViewModel>(
    SignInViewModel::class,
    FeatureAuthBR.sign_in_fragment

) {
    override val screenName: String
        get() = "Registration_MailInput"

    private fun showEmailError(messageRes: Int?) {
        // A null resource id clears the error, and a non-null one is resolved to its string.
        binding.passwordLayout.error = messageRes?.let { getString(it) }
    }

    private fun setupListeners() {
        binding.signInButton.onClick { viewModel.onClickSignIn() }
        binding.passwordInput.setOnEditorActionListener { textView, actionId, event ->
            handleEditorAction(textView, actionId, event)
        }
        binding.passwordInput.setOnFocusChangeListener { v, hasFocus ->
            scrollOnFocus(v, hasFocus)
        }
    }

    private fun handleEditorAction(
        textView: TextView?,
        actionId: Int,
        event: KeyEvent?,
    ): Boolean = when (actionId) {
        EditorInfo.IME_ACTION_SEND -> {
            viewModel.onClickSignIn()
            // When the fragment has no activity, the keyboard is left as it is.
            activity?.let(TemperatureUtils::hideKeyboard)
            true
        }

        else -> false
    }

    private fun scrollOnFocus(view: View, hasFocus: Boolean) {
        if (!hasFocus) return

        // The scroll runs 300 ms after focus is gained. Int.MAX_VALUE on both axes asks for the
        // farthest scroll position.
        binding.scrollContainer.postDelayed(
            { binding.scrollContainer.smoothScrollTo(Int.MAX_VALUE, Int.MAX_VALUE) },
            300
        )
    }

    private fun setupTermsText() {
        val prefixText = getString(ViewIds.sign_up_prompt)
        val prefix = SpannableString(prefixText)
        // The text is the prefix, a space, then the link text. Starting the span at prefix.length
        // + 1 underlines only the link, so a 10-character prefix is underlined from index 11 to
        // the end.
        binding.signUpText.text = SpannableString("$prefix ${getString(ViewIds.sign_up_link)}").apply {
            setSpan(UnderlineSpan(), prefix.length + 1, length, 0)
        }
        binding.forgotPasswordText.text = SpannableString(getString(ViewIds.footer_link)).apply {
            setSpan(UnderlineSpan(), 0, length, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is tied to the view's lifecycle, so it is added again on each
        // onViewCreated.
        viewModel.emailError.observe(viewLifecycleOwner, ::showEmailError)
        setupTermsText()
        setupListeners()
    }

}
