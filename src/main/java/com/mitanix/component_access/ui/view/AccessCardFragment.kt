/*
 * Fragment hosting the access card view, which is started when the view is created and stopped
 * when it is destroyed. Both permission launchers are registered as fields, before the fragment
 * starts, as the Activity Result API requires. Their results reach the view model as permission
 * grants.
 */
package com.mitanix.component_access.ui.view

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.access.databinding.AccessCardBinding
import eu.dralania.swp.aota1185.R.layout.fragment_access_card as AccessBindingIds
import com.mitanix.base.ui.view.BaseFragment
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel

class AccessCardFragment : BaseFragment<AccessCardBinding, AccessCardViewModel>(
    AccessCardViewModel::class,
    AccessBindingIds
) {
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),
            ::onLocationPermissionResult)
    private val backgroundPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(),
            ::onBackgroundPermissionResult)


    private fun onLocationPermissionResult(result: Map<String, Boolean>) {
        // Reported as granted if any entry in the result is true, so a partial grant counts as
        // granted.
        viewModel.postPermission(Manifest.permission.ACCESS_FINE_LOCATION, result.containsValue(true))
    }

    private fun onBackgroundPermissionResult(result: Boolean) {
        viewModel.postPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, result)
    }

    override fun onDestroyView() {
        // Stopped before super.onDestroyView, while the binding is still in use.
        binding.accessCardView.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prompting for location is allowed, and no dismiss callback is passed.
        binding.accessCardView.start(
            locationPermission = locationPermissionLauncher,
            backgroundLocationPermission = backgroundPermissionLauncher,
            allowLocationPrompt = true,
            onDismissCallback = null
        )
    }
}
