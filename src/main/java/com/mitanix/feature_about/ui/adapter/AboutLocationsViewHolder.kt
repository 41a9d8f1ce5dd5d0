/*
 * Builds the row that opens the locations part of the about screen. The Factory inflates the row
 * layout for a RecyclerView parent. The holder makes a tap on its card call the click callback it
 * was given.
 */
package com.mitanix.feature_about.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.mitanix.feature_about.domain.entity.AboutAdapterDataType
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.id as ViewIds

class AboutLocationsViewHolder(
    private val view: View,
    private val clickOnAboutLocations: (AboutAdapterDataType, FragmentNavigator.Extras?) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val card: MaterialCardView = view.find(ViewIds.aboutLocationsCard)

    init {
        // Each tap reports LOCATIONS with no navigation extras, so one listener set at
        // construction serves every reuse of this holder.
        card.onClick { clickOnAboutLocations.invoke(AboutAdapterDataType.LOCATIONS, null) }
    }

    companion object Factory {
        fun create(
            parent: ViewGroup,
            clickOnAboutLocations: (AboutAdapterDataType, FragmentNavigator.Extras?) -> Unit
        ): AboutLocationsViewHolder {
            // attachToRoot is false because the RecyclerView adds the row itself; the parent is
            // passed only so the layout's params are resolved against it.
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    FeatureAboutBR.about_locations_view,
                    parent,
                    false
                )

            return AboutLocationsViewHolder(view, clickOnAboutLocations)
        }
    }

}
