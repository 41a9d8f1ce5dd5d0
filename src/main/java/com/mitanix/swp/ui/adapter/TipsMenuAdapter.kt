/*
 * Shows a list of tip menu entries, each built from a TipsMenuItem holding a label, a background
 * image, an icon and a click action. Submitted lists are compared through ItemDiffCallback. Each
 * row inflates item_menu_tips, and TipsMenuViewHolder copies one item's values into that row's
 * views and wires the row's click to the item's action.
 */
package com.mitanix.swp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.Glide
import com.mitanix.baseapp.ui.adapter.BindableViewHolder
import eu.dralania.swp.aota1185.R
import java.util.UUID
import kotlin.Pair
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Adapter for creating feature items in tips menu.
 */
class TipsMenuAdapter :
    ListAdapter<TipsMenuAdapter.TipsMenuItem, TipsMenuAdapter.TipsMenuViewHolder>(ItemDiffCallback) {

    override fun onBindViewHolder(holder: TipsMenuViewHolder, position: Int) =
        holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipsMenuViewHolder =
        TipsMenuViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_menu_tips, parent, false)
        )

    override fun getItemCount(): Int = currentList.size

    data class TipsMenuItem(
        val label: Pair<Int, String?>,
        val image: Int,
        val icon: Int,
        val onClick: () -> Unit
    ) {
        /**
         * Declared in the body rather than the constructor, so the generated equals, hashCode and
         * copy ignore it. Every new instance, copies included, draws a fresh random value.
         */
        val stableId: Long = UUID.randomUUID().mostSignificantBits
    }

    object ItemDiffCallback : DiffUtil.ItemCallback<TipsMenuItem>() {

        override fun areItemsTheSame(oldItem: TipsMenuItem, newItem: TipsMenuItem) =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: TipsMenuItem, newItem: TipsMenuItem): Boolean =
            oldItem.stableId == newItem.stableId

    }

    inner class TipsMenuViewHolder(view: View) : BindableViewHolder<TipsMenuItem>(view) {

        /**
         * The safe casts leave a field null when the layout lacks the id or holds another view
         * type, and bind then skips that view.
         */
        private val backgroundImage: ImageView? =
            view.findViewById<View>(R.id.imgBackgroundFeature) as? ImageView
        private val titleText: TextView? = view.findViewById<View>(R.id.txtFeature) as? TextView
        private val iconImage: ImageView? = view.findViewById<View>(R.id.imgFeatureIcon) as? ImageView

        override fun bind(data: TipsMenuItem) {
            backgroundImage?.setImageResource(data.image)
            // label.first is a string resource id. When second is present it becomes the format
            // argument for that string.
            data.label.run {
                if (second != null) {
                    titleText?.text = itemView.context.getString(this.first, second)
                } else {
                    titleText?.setText(this.first)
                }
            }
            iconImage?.run {
                Glide.with(this)
                    .asDrawable()
                    .load(data.icon)
                    .into(this)
            }

            // Set again on every bind, so a recycled row replaces the previous item's action.
            itemView.onClick { data.onClick() }
        }

    }
}
