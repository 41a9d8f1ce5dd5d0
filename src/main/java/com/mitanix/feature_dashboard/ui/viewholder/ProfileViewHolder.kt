/*
 * Fills the dashboard's profile row from an optional user taken from the first item. When there is
 * a user, the profile block shows the name and company, and tapping it opens the profile with a
 * shared-element transition on the image. When there is no user, the action block is shown instead
 * and opens details. Both image views get the building logo, and the profile image is then asked
 * for the user's thumbnail. Clicks go to the WidgetActionListener given at construction.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import app.dashboard.Widget
import app.dashboard.WidgetItem
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import app.ext.android.setVisible

class ProfileViewHolder(item: View, private val onActionClickListener: WidgetAdapter.WidgetActionListener) :
    WidgetViewHolder<WidgetItem>(item) {

    private val profileLayout = item.find<LinearLayout>(R.id.profileLayout)
    private val profileImage = item.find<ImageView>(R.id.profileImage)
    private val name = item.find<TextView>(R.id.firstName)
    private val company = item.find<TextView>(R.id.companyName)
    private val actionLayout = item.find<LinearLayout>(R.id.actionLayout)
    private val buildingLogo = item.find<ImageView>(R.id.buildingLogo)
    private val profileProgress = item.find<ProgressBar>(R.id.profileProgress)

    override fun bind(
        widget: Widget,
        data: List<WidgetItem>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // An empty list or a null first item gives a null user. A first item of another WidgetItem
        // type throws ClassCastException.
        val user = (data.firstOrNull() as WidgetItem.ProfileItem?)?.value

        profileLayout.onClick {
            onActionClickListener.onProfileCallTapped(
                FragmentNavigator.Extras
                    .Builder()
                    .addSharedElement(profileImage, ViewCompat.getTransitionName(profileImage) ?: "")
                    .build()
            )
        }

        // profileLayout and actionLayout get opposite flags from the same user check, so the two
        // blocks switch together.
        profileLayout.setVisible(user != null)
        name.text = user?.getDisplayName()
        company.text = user?.company?.name

        actionLayout.onClick {
            onActionClickListener.onOpenDetails()
        }
        actionLayout.setVisible(user == null)

        profileImage.loadImage(
            url = BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT),
            centerInside = true
        )

        buildingLogo.loadImage(
            BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT),
            centerInside = true
        )

        // This runs after the logo load on the same view. It asks for the user's thumbnail,
        // resized with 4f for both sides, and the url is null when there is no user.
        profileImage.loadImage(
            url = user?.image?.thumbnailPattern,
            cropMode = ImageCropModes.RESIZE,
            longSide = 4f,
            shortSide = 4f,
            centerInside = true
        )
    }
}
