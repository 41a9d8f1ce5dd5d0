/*
 * Shows one date heading in the forum list by parsing an API date-time string in bind and
 * rendering it as a fixed today or yesterday label or as a formatted date. Factory.create inflates
 * item_forum_date and wraps the view, so holders are built through it by the adapter.
 */
package com.mitanix.feature_forum.ui.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import eu.dralania.swp.aota1185.R.layout as ForumDataBindingIds
import eu.dralania.swp.aota1185.R.string as ForumStrings
import eu.dralania.swp.aota1185.R.id as ForumViewIds
import com.mitanix.baseapp.domain.utils.DateTimeUtils

class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The !! makes a layout without txtDate fail when the holder is built rather than on the first
     * bind.
     */
    private val dateText = itemView.findViewById<TextView>(ForumViewIds.txtDate)!!

    fun bind(dateTime: String) {
        dateText.text = dateTime.let {
            val date = DateTimeUtils.parseApiDateTime(it)
            // The when takes the first check that matches, so the today and yesterday labels win
            // over isNow, and any date passing none of them gets the long format.
            return@let when {
                DateTimeUtils.isToday(date) -> dateText.context.getString(ForumStrings.forum_date_today)
                DateTimeUtils.isYesterday(date) -> dateText.context.getString(ForumStrings.forum_date_yesterday)
                DateTimeUtils.isNow(date) -> DateTimeUtils.toMediumDate(date)
                else -> DateTimeUtils.toLongDate(date)
            }
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): DateViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(ForumDataBindingIds.item_forum_date, parent, false)
            return DateViewHolder(view)
        }
    }
}
