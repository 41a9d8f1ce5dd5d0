/*
 * Shows a single guides card that carries no per-item data. Tapping it calls onClickGuides with
 * type GUIDES and no navigator extras.
 */
package com.mitanix.feature_about.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.mitanix.feature_about.domain.entity.AboutAdapterDataType

import org.jetbrains.anko.sdk27.coroutines.onClick

import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.id as ViewIds

class AboutGuidesViewHolder(
    private val rootView: View,
    private val onClickGuides: (AboutAdapterDataType, FragmentNavigator.Extras?) -> Unit
) : RecyclerView.ViewHolder(rootView) {

    private val guidesCard = rootView.findViewById<MaterialCardView>(ViewIds.guides_card)!!

    /**
     * The click is wired once at creation because binding supplies nothing that could change it.
     */
    init {
        guidesCard.onClick { onClickGuides(AboutAdapterDataType.GUIDES, null) }
    }

    /**
     * Inflates about_guides_view. The adapter uses this same layout id as the view type for guides
     * items.
     */
    companion object Factory {
        fun create(
            parent: ViewGroup,
            clickOnAboutGuides: (AboutAdapterDataType, FragmentNavigator.Extras?) -> Unit
        ) =
            AboutGuidesViewHolder(
                LayoutInflater.from(parent.context).inflate(FeatureAboutBR.about_guides_view, parent, false),
                clickOnAboutGuides
            )
    }
}
