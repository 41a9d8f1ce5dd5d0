/*
 * Menu screen that passes the view model's upload-in-progress value to setLoading. It answers each
 * logout request with a confirmation dialog, where only the confirming button calls logoutUser.
 */
package com.mitanix.swp.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.mitanix.baseapp.ui.view.fragment.BaseSwpMenuFragment
import com.mitanix.baseapp.ui.view.view.createContextDialog
import com.mitanix.swp.ui.viewmodel.MenuViewModel
import eu.dralania.swp.aota1185.R

class MenuFragment : BaseSwpMenuFragment<MenuViewModel>(
    MenuViewModel::class
) {

    override val screenName: String = "Menu"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.photoUploadInProgress.observe(viewLifecycleOwner, Observer {
            setLoading(it)
        })

        viewModel.logoutRequested.observe(viewLifecycleOwner, Observer {
            // Uses the nullable activity, so when the fragment is detached no dialog is built and
            // show is skipped.
            activity?.createContextDialog(
                title = getString(R.string.profile_action_logout),
                message = getString(R.string.profile_label_logoutConfirm),
                true,
                first = Triple(
                    getString(R.string.profile_label_logoutConfirmYes),
                    R.drawable.ic_done
                ) {
                    viewModel.logoutUser()
                    it?.dismiss()
                },
                second = Triple(
                    getString(R.string.global_action_cancel),
                    R.drawable.ic_close
                ) {
                    // Cancel only closes the dialog and makes no view model call, so no logout is
                    // requested.
                    it?.dismiss()
                }
            )?.show()
        })
    }
}
