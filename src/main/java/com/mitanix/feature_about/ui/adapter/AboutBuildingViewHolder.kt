/*
 * Shows the building row of the about list and turns a tap on it into a navigation request with
 * shared-element transitions. create inflates the row layout. bind fills in the name, the address,
 * the first gallery thumbnail and the configured logo, then sets the card click. The image, title
 * and subtitle views form the shared elements: bind prepares them with fixTransition, and a tap
 * packs them into the extras. The click listener is only set in bind, so a holder that was never
 * bound reacts to no taps.
 */
package com.mitanix.feature_about.ui.adapter

import eu.dralania.swp.aota1185.R.color as ColorIds
import eu.dralania.swp.aota1185.R.dimen as DimenIds
import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.id as ViewIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.ui.view.BaseListAdapter
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.evmedex.domain.entity.AboutBuilding
import com.mitanix.feature_about.domain.entity.AboutAdapterDataType
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.sdk27.coroutines.onClick

class AboutBuildingViewHolder(
    private val rootView: View,
    private val clickOnAboutBuilding: (AboutAdapterDataType, FragmentNavigator.Extras) -> Unit
) : RecyclerView.ViewHolder(rootView) {

    private val buildingCard: MaterialCardView = rootView.findViewById(ViewIds.buildingCard)!!
    private val titleView: TextView = rootView.findViewById(ViewIds.title)!!
    private val subtitleView: TextView = rootView.findViewById(ViewIds.subtitle)!!
    private val imageView: ImageView = rootView.findViewById(ViewIds.image)!!
    private val logoView: ImageView = rootView.findViewById(ViewIds.logo)!!

    /**
     * Created on first use and kept for the holder's lifetime, so the same three views are reused
     * across binds.
     */
    private val sharedElements: List<View> by lazy {
        listOf(imageView, titleView, subtitleView)
    }

    companion object Creator {
        fun create(
            parent: ViewGroup,
            clickOnAboutBuilding: (AboutAdapterDataType, FragmentNavigator.Extras) -> Unit
        ): AboutBuildingViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(FeatureAboutBR.about_building_view, parent, false)
            return AboutBuildingViewHolder(rootView, clickOnAboutBuilding)
        }
    }

    fun bind(item: AboutBuilding) {
        titleView.text = item.name
        subtitleView.text = item.address

        // Null when the gallery is null or empty; that null is then passed to loadImage as it is.
        val thumbnailPattern = item.gallery?.firstOrNull()?.thumbnailPattern
        imageView.loadImage(thumbnailPattern, aspectRatio = 16f / 9f)

        // The logo URL comes from BuildingConfig rather than from the item, so every bound
        // building shows the same logo. The requestLayout call after loading lets the view measure
        // itself again for the new image.
        logoView.loadImage(
            BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT),
            onLoaded = { logoView.requestLayout() }
        )

        // Logos that are not borderless get padding and a background
        if (!BuildingConfig.hasBorderlessLogo) {
            // The dimension is converted to whole pixels with toInt, which drops any fraction.
            val padding = rootView.context.resources.getDimension(DimenIds.logoPadding).toInt()
            logoView.setPadding(padding, padding, padding, padding)
            logoView.backgroundColorResource = ColorIds.logoBackground
        }

        sharedElements.forEach { BaseListAdapter.fixTransition(it) }

        // Each bind sets a new listener, which replaces the one from the previous bind. The extras
        // are built at click time, so they use the transition names the views have at that moment.
        buildingCard.onClick {
            val builder = FragmentNavigator.Extras.Builder()
            sharedElements.forEach {
                builder.addSharedElement(it, ViewCompat.getTransitionName(it) ?: "")
            }
            val extras = builder.build()
            clickOnAboutBuilding(AboutAdapterDataType.ABOUT_BUILDING, extras)
        }
    }
}
