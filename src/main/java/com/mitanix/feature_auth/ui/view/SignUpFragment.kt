/*
 * Sends three text fields to the view model's onClickContinue when the login button is tapped,
 * passing them as firstName, lastName and message. Two error resources observed from the view
 * model appear on the first and second field layouts, and a null value clears each one. One shared
 * focus listener scrolls to the end 300 ms after any of its three views gains focus. The footer
 * link is underlined along its full length.
 */
package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import app.auth.databinding.SignUpBindingBase
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.aota1185.R.layout as FeatureAuthBR
import eu.dralania.swp.aota1185.R.string as ViewIds

class SignUpFragment : BaseSwpFragment<SignUpBindingBase, SignUpViewModel>(
    SignUpViewModel::class,
    FeatureAuthBR.sign_up_fragment

) {
    override val screenName: String
        get() = "Registration_Message"

    /**
     * The values are read only at tap time and are not tracked while the user types.
     */
    private fun submitRegistration() {
        viewModel.onClickContinue(
            firstName = binding.emailInput.text.toString(),
            lastName = binding.passwordInput.text.toString(),
            message = binding.confirmPasswordInput.text.toString(),
        )
    }

    private fun setupListeners() {
        binding.loginButton.onClick { submitRegistration() }

        // Focus change listeners
        val onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            scrollOnFocus(view, hasFocus)
        }

        binding.emailInput.onFocusChangeListener = onFocusChangeListener
        binding.passwordInput.onFocusChangeListener = onFocusChangeListener
        binding.confirmPasswordLayout.onFocusChangeListener = onFocusChangeListener
    }

    private fun scrollOnFocus(view: View, hasFocus: Boolean) {
        // Losing focus does nothing, so the scroll happens only when focus is gained.
        if (!hasFocus) return
        binding.scrollView.postDelayed({
            binding.scrollView.smoothScrollTo(Int.MAX_VALUE, Int.MAX_VALUE)
        }, 300)
    }

    private fun observeErrors() {
        viewModel.firstNameError.observe(viewLifecycleOwner, ::showFirstError)
        viewModel.lastNameError.observe(viewLifecycleOwner, ::showSecondError)
    }

    private fun showFirstError(messageRes: Int?) {
        // A null resource id clears the error, and a non-null one is resolved to its string.
        binding.emailLayout.error = messageRes?.let { getString(it) }
    }

    private fun showSecondError(messageRes: Int?) {
        binding.passwordLayout.error = messageRes?.let { getString(it) }
    }

    private fun setupTermsText() {
        // The span runs from 0 to length, so the whole footer link is underlined.
        binding.footerText.text = SpannableString(getString(ViewIds.footer_link)).apply {
            setSpan(UnderlineSpan(), 0, length, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTermsText()
        setupListeners()
        observeErrors()

    }
}
