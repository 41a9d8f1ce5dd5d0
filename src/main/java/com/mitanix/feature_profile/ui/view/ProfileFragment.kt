/*
 * Loads the current user's avatar thumbnail and their company's image into the profile header each
 * time the view model's profile LiveData emits.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import app.profile.databinding.ProfileBinding
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel
import eu.dralania.swp.aota1185.R.layout as LayoutIds

class ProfileFragment : BaseSwpToolbarFragment<ProfileBinding, ProfileViewModel>(ProfileViewModel::class, LayoutIds.profile) {

    override val screenName: String? = "People_Profile"

    private fun bindUserImages(user: User?) {
        // A null user or missing image passes a null pattern straight to loadImage.
        binding.avatarImage.loadImage(user?.image?.thumbnailPattern, ImageCropModes.RESIZE, 4f, 4f, null, true)
        // 16/9f is float division, giving about 1.78; plain 16/9 would be integer division and
        // give 1.
        binding.parallaxView.loadImage(user?.company?.image?.thumbnailPattern, aspectRatio =  16/9f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.profile.observe(viewLifecycleOwner, { user ->
            bindUserImages(user)
        })
    }
}
