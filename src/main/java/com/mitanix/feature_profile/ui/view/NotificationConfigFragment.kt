package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import app.profile.databinding.ContentLayoutBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel
import resources.LayoutIds
import model.ListItem
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

class NotificationConfigFragment:BaseSwpFragment<ContentLayoutBinding, NotificationConfigViewModel>(NotificationConfigViewModel::class, LayoutIds.contentLayout) {

    override fun getScreenName(): String? {
        return null
    }

    private fun renderPermissions(permissions: List<ListItem>?) {
        // Clearing first keeps repeated emissions from stacking duplicate switches; every emission
        // rebuilds the whole list.
        binding.contentLayout.removeAllViews()
        // A null list leaves the container empty, the same as an empty list.
        permissions?.forEach {permission ->
            val item = layoutInflater.inflate(LayoutIds.permissionItem, null) as SwitchMaterial
            // Switched on only when the permission is explicitly not disabled
            item.isChecked = permission.isDisabled == false
            // Without a title the switch keeps whatever text the inflated layout gives it.
            permission.title?.let {
                item.text = it
            }
            // The listener is attached after isChecked is set, so the initial state does not
            // trigger an update.
            item.onCheckedChange { _, isChecked ->
                viewModel.updateNotificationPermission(permission, isChecked)
            }
            binding.contentLayout.addView(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so binding
        // is not touched afterwards.
        viewModel.getNotificationPermissions().observe(viewLifecycleOwner, { permissions ->
            renderPermissions(permissions)
        })
    }

}
