/*
 * Holds the about-app row of the about list. create inflates the about_app_view layout for a
 * parent without attaching it, and the constructor looks up the card and the feedback button and
 * wires their clicks once. A card click reports ABOUT_APP together with navigation extras for a
 * shared-element transition. The feedback button calls its callback with no arguments. The holder
 * binds no data, so a recycled instance keeps working unchanged.
 */
package com.mitanix.feature_about.ui.adapter

import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.id as ViewIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.mitanix.feature_about.domain.entity.AboutAdapterDataType
import org.jetbrains.anko.sdk27.coroutines.onClick

class AboutAppViewHolder(private val rootView: View,
                         private val onClickAboutApp: (AboutAdapterDataType, FragmentNavigator.Extras) -> Unit,
                         private val onClickSendFeedback: () -> Unit
) : RecyclerView.ViewHolder(rootView) {
    /**
     * The !! makes a missing view id fail when the holder is constructed rather than later, on a
     * click.
     */
    private val aboutAppCard: MaterialCardView = rootView.findViewById(ViewIds.aboutAppCard)!!
    private val sendFeedbackButton: Button = rootView.findViewById(ViewIds.sendFeedbackButton)!!
    /**
     * Built once in init and reused for every card click. It maps only the send-feedback button to
     * its transition name.
     */
    private val extras: FragmentNavigator.Extras

    init {
        val builder = FragmentNavigator.Extras.Builder()
        builder.addSharedElement(sendFeedbackButton, ViewCompat.getTransitionName(sendFeedbackButton) ?: "")
        extras = builder.build()

        aboutAppCard.onClick {
            onClickAboutApp(AboutAdapterDataType.ABOUT_APP, extras)
        }

        sendFeedbackButton.onClick {
            onClickSendFeedback()
        }
    }

    companion object Creator {
        fun create(
            parent: ViewGroup,
            onClickAboutApp: (AboutAdapterDataType, FragmentNavigator.Extras) -> Unit,
            onClickSendFeedback: () -> Unit
        ): AboutAppViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(FeatureAboutBR.about_app_view, parent, false)
            return AboutAppViewHolder(rootView, onClickAboutApp, onClickSendFeedback)
        }
    }
}
