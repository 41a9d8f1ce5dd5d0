/*
 * Shows the registration terms screen. On view creation it sets a text, wires the decline button
 * and subscribes to the view model's offline and popup LiveData. Declining opens a cancelable
 * confirmation dialog: its positive button forwards to the view model's disagree handler and
 * cancel does nothing. Popup content opens at most one non-cancelable dialog per fragment
 * instance, tracked in shownDialog, and onDestroyView dismisses it. Offline state toggles the base
 * class's offline screen, whose retry clears that screen and reloads the terms.
 */
package com.mitanix.feature_auth.ui.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.baseapp.ui.view.view.createActivityDialogWithDefaults
import com.mitanix.baseapp.ui.view.view.materialdialog.AbstractDialog
import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel
import app.auth.databinding.TermsBindingBase
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.aota1185.R.layout as FeatureAuthBR
import eu.dralania.swp.aota1185.R.drawable as IconIds
import eu.dralania.swp.aota1185.R.string as ViewIds

internal class TermsAndConditionsFragment :
    BaseSwpFragment<TermsBindingBase, TermsAndConditionsViewModel>(
        TermsAndConditionsViewModel::class,
        FeatureAuthBR.terms_and_conditions_fragment,
    ) {
    override val screenName = "Registration_Terms"
    /**
     * Set once a popup dialog is shown and never reset to null here, so later popupContent
     * emissions with a title are ignored for the life of this fragment instance.
     */
    private var shownDialog: AbstractDialog? = null

    @SuppressLint("RestrictedApi")
    private fun showDisagreeWarning(termsLink: String?, termsVersion: String?) {
        // The chain is null-safe: with no attached activity, or a null dialog from the factory,
        // nothing is shown and the click has no effect.
        activity?.createActivityDialogWithDefaults(
            title = termsLink,
            message = termsVersion,
            cancelable = true,
            positiveButton =
                Triple(
                    getString(ViewIds.agreements_button_disaggree),
                    IconIds.ACTION_ICON,
                    viewModel::onClickDisagreeTermsAndConditions,
                ),
            negativeButton =
                Triple(
                    getString(ViewIds.global_action_cancel),
                    IconIds.CANCEL_ICON,
                    {},
                ),
        )?.show()
    }

    private fun setupListeners() {
        // The terms values are read at click time, so the dialog reflects whatever the view model
        // holds when decline is tapped.
        binding.declineButton.onClick {
            showDisagreeWarning(viewModel.termsLink, viewModel.termsVersion)
        }
    }

    @SuppressLint("RestrictedApi")
    private fun setupObservers() {
        viewModel.offline.observe(viewLifecycleOwner) {
            // When offline is true the offline screen is shown; its retry action hides it
            // again before asking the view model to reload the terms.
            updateOfflineState(it) {
                updateOfflineState(false)
                viewModel.reloadTermsAndConditions()
            }
        }

        viewModel.popupContent.observe(viewLifecycleOwner) {
            // The emitted value is destructured into title and message; a null or blank title
            // shows no dialog.
            val (title, message) = it
            if (title.isNullOrBlank().not() && shownDialog == null) {
                val dialog =
                    activity?.createActivityDialogWithDefaults(
                        title = title,
                        message = message,
                        cancelable = false,
                        positiveButton = Triple(getString(ViewIds.global_action_ok), IconIds.ACTION_ICON, {}),
                    )
                dialog?.show()
                shownDialog = dialog
            }
        }
    }

    private fun setAgreeButtonText() {
        binding.bodyText.text = getString(ViewIds.agreements_button_agree)
    }

    override val moduleType = OfflineScreenModuleType.TERMS_AND_CONDITIONS

    override val screenType = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN

    @SuppressLint("RestrictedApi")
    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses any popup still open so it does not outlive the view it was shown for.
        shownDialog?.dismiss()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setAgreeButtonText()
        setupListeners()
        // Observers are bound to viewLifecycleOwner, which exists once the view is created, so
        // they stop delivering when this view is destroyed.
        setupObservers()
    }
}
