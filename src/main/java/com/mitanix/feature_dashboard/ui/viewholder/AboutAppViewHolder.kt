/*
 * Binds the about-app dashboard card by setting two click listeners. The card opens the about-app
 * screen through the injected AboutNavigator. The feedback button hands
 * BuildingConfig.invitationEmail to the adapter's action listener.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import app.dashboard.Widget
import app.dashboard.WidgetItem
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import navigation.AboutNavigator
import org.koin.core.component.inject

/**
 * The app's about card: a tap opens the about-app screen, its button writes feedback to the
 * building's address.
 */
class AboutAppViewHolder(
    item: View,
    private val onActionClickListener: WidgetAdapter.WidgetActionListener
) : WidgetViewHolder<WidgetItem>(item) {

    /**
     * Resolved from Koin on first use, that is, on the first tap of the card.
     */
    private val navigator: AboutNavigator by inject()

    /**
     * The widget, the data and the header callback are unused. Each bind sets the same two
     * listeners again, replacing the earlier ones.
     */
    override fun bind(widget: Widget, data: List<WidgetItem>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        itemView.findViewById<View>(R.id.aboutAppCard)?.setOnClickListener { navigator.openAboutApp(null) }
        itemView.findViewById<View>(R.id.sendFeedbackButton)?.setOnClickListener {
            onActionClickListener.onEmailTapped(BuildingConfig.invitationEmail)
        }
    }
}
