/*
 * Shows the notification permissions from the view model as a column of switches, rebuilt from
 * scratch on every emission of its LiveData. A null or empty list leaves the container empty.
 * Toggling a switch reports the permission back with its new disabled state.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import app.profile.databinding.ContentLayoutBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import app.profile.model.ListItem
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

class NotificationConfigFragment:BaseSwpFragment<ContentLayoutBinding, NotificationConfigViewModel>(NotificationConfigViewModel::class, LayoutIds.contentLayout) {

    override val screenName: String? = null

    private fun renderPermissions(permissions: List<ListItem>?) {
        // The container is cleared first so each emission replaces the old switches instead of
        // adding duplicates below them.
        binding.contentLayout.removeAllViews()
        permissions?.forEach {permission ->
            val item = layoutInflater.inflate(LayoutIds.permissionItem, null) as SwitchMaterial
            // Switched on only when the permission is explicitly not disabled
            item.isChecked = permission.disabled == false
            permission.title?.let {
                item.text = it
            }
            // A checked switch means "not disabled", so the view model receives the negated value,
            // for example checked true gives disabled false.
            item.onCheckedChange { _, isChecked ->
                viewModel.onNotificationPermissionChanged(permission, !isChecked)
            }
            binding.contentLayout.addView(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.notificationPermissions.observe(viewLifecycleOwner, { permissions ->
            renderPermissions(permissions)
        })
    }

}
