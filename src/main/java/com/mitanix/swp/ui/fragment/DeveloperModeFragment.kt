/*
 * Screen that shows a warning dialog whenever its view model signals confirmEnableEvent, and
 * reports the user's choice back through setUserPseudoIdEnabled.
 */
package com.mitanix.swp.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.databinding2.DeveloperModeBinding
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.baseapp.ui.view.view.createContextDialog
import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel
import eu.dralania.swp.aota1185.R

class DeveloperModeFragment :
    BaseSwpToolbarFragment<DeveloperModeBinding, DeveloperModeViewModel>(
        DeveloperModeViewModel::class,
        R.layout.developer_mode_fragment
    ) {

    override val titleResId: Int? = R.string.menu_title_developer_mode

    override val screenName: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the observer stops when the fragment's view is destroyed
        // and is registered again for each new view.
        viewModel.confirmEnableEvent.observe(viewLifecycleOwner, Observer {
            showWarningDialog()
        })
    }

    private fun showWarningDialog() {
        // requireActivity throws if the fragment is not attached when the event arrives.
        requireActivity().createContextDialog(
            title = getString(R.string.global_label_warning),
            message = getString(R.string.debug_module_firebase_id_warning),
            false,
            first = Triple(getString(R.string.global_action_ok), R.drawable.ic_done) {
                viewModel.setUserPseudoIdEnabled(true)
                it?.dismiss()
            },
            second = Triple(getString(R.string.global_action_cancel), R.drawable.ic_close) {
                // Cancel writes false explicitly rather than only closing the dialog, so either
                // button stores a value.
                viewModel.setUserPseudoIdEnabled(false)
                it?.dismiss()
            }
        ).show()
    }
}
