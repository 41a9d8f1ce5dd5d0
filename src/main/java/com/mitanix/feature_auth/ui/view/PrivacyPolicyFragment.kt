/*
 * Shows a privacy policy screen whose body text comes from a string resource, with a decline
 * button that opens a confirmation dialog before telling the view model the user disagrees.
 * Observers on the view model's offline flag and popup state drive an offline screen with a retry
 * action and a single message dialog. The message dialog is kept in a field so that only one shows
 * at a time. It is cleared by its OK callback and dismissed in onDestroyView. Setup runs in
 * onViewCreated after super.onViewCreated, in the order views, listeners, then observers.
 */
package com.mitanix.feature_auth.ui.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import app.auth.databinding.PrivacyPolicyBinding
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.materialdialog.AbstractDialog
import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.aota1185.R.layout as FeatureAuthBR
import eu.dralania.swp.aota1185.R.drawable as IconIds
import eu.dralania.swp.aota1185.R.string as ViewIds

class PrivacyPolicyFragment : BaseSwpFragment<PrivacyPolicyBinding, PrivacyPolicyViewModel>(
    PrivacyPolicyViewModel::class,
    FeatureAuthBR.privacy_policy_fragment

) {
    override val screenName: String
        get() = "Registration_Privacy"

    override val moduleType = OfflineScreenModuleType.PRIVACY_POLICY
    override val screenType = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN

    /**
     * Holds the open message dialog. While it is non-null, showMessageDialog drops further popups
     * until OK is tapped or the view is destroyed.
     */
    private var dialog: AbstractDialog? = null

    private fun setupListeners() {
        binding.declineButton.onClick {
            // The dialog texts are read from the view model at click time, so they reflect its
            // current values.
            showDisagreeWarningDialog(viewModel.policySubtitle, viewModel.policyTitle)
        }
    }

    @SuppressLint("RestrictedApi")
    private fun setupObservers() {
        // Both subscriptions are tied to the view's lifecycle, so they stop when the view is
        // destroyed and are added again on each onViewCreated.
        viewModel.offline.observe(viewLifecycleOwner, ::handleOfflineState)
        viewModel.popupState.observe(viewLifecycleOwner, ::showMessageDialog)
    }

    /**
     * The block passed to updateOfflineState is the retry action for the offline screen: it hides
     * the offline screen, then asks the view model to reload.
     */
    private fun handleOfflineState(offline: Boolean) = updateOfflineState(offline) {
        updateOfflineState(false)
        viewModel.refresh()
    }

    private fun showMessageDialog(data: Pair<String?, String?>) {
        val (title, message) = data
        // A null or blank title means there is nothing to show. An open dialog also makes the new
        // popup be ignored, for example a second popup state arriving before OK is tapped.
        if (title.isNullOrBlank() || dialog != null) return

        // If the fragment has no activity, the result is null and the field stays null, so the
        // next popup can try again.
        dialog = activity?.createActivityDialog(
            title = title,
            message = message,
            false,
            first = Triple(getString(ViewIds.global_action_ok), IconIds.positive_button) { dialog = null },
        )
        // Dismisses the open message dialog and clears the field, so a recreated view starts with
        // no dialog blocking popups.
        dialog?.show()
    }

    private fun setupViews() {
        binding.bodyText.text = getString(ViewIds.privacy_policy_text)
    }

    @SuppressLint("RestrictedApi")
    private fun showDisagreeWarningDialog(title: String?, message: String?) {
        // This dialog is not stored in the field, so it neither blocks message dialogs nor gets
        // dismissed in onDestroyView.
        activity?.createActivityDialog(
            title = title,
            message = message, true, first = Triple(getString(ViewIds.agreements_button_disaggree), IconIds.positive_button,{
                viewModel.onDisagreeClicked()
            }),
            second = Triple(getString(ViewIds.global_action_cancel), IconIds.negative_button,{ }),
        )?.show()
    }

    @SuppressLint("RestrictedApi")
    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
        dialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupListeners()
        setupObservers()
    }
}
