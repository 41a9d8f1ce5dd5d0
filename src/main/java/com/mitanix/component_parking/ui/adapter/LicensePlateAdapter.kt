/*
 * Shows a list of license plates in a RecyclerView built on a footer-progress adapter base class.
 * Each row is inflated from a layout, and its views are looked up once per holder and reused on
 * every bind. A row shows the plate text, the building logo taken from the building config, and a
 * status icon. The diff callback tells rows apart by uuid.
 */
package com.mitanix.component_parking.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.model.parking.LicensePlate
import app.ext.android.ViewUtils
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.ImageLoader
import com.mitanix.baseapp.ui.adapter.BindableViewHolder
import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import eu.dralania.swp.aota1185.R.layout as ParkingIds
import eu.dralania.swp.aota1185.R.id as ParkingResourceIds

/**
 * onItemClick may be null, in which case callback returns null.
 */
class LicensePlateAdapter(
    private var onItemClick: ((LicensePlate) -> Unit)? = null
) : FooterProgressAdapter<LicensePlate>(LicensePlateDiffCallback) {

    override val callback: ((LicensePlate) -> Unit)? get() = onItemClick

    /**
     * Passing false leaves the row unattached, because RecyclerView adds item views to the parent
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LicensePlateViewHolder(
            LayoutInflater.from(parent.context).inflate(
                ParkingIds.license_plate_item,
                parent,
                false
            )
        )

    override fun getItemCount() = currentList.size

    inner class LicensePlateViewHolder(view: View) :
        BindableViewHolder<LicensePlate>(view) {

        private val plateText: TextView = view.findViewById(ParkingResourceIds.plate_text)
        private val logoView: ImageView = view.findViewById(ParkingResourceIds.logo_image)

        private val statusView: ImageView = view.findViewById(ParkingResourceIds.status_image)

        override fun bind(data: LicensePlate) {
            // Every row loads the same logo URL, and it is reloaded each time a holder is rebound.
            ImageLoader.loadImage(
                logoView,
                BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT),
                adjustViewBounds = true,
                // Re-measure the logo once the image has been loaded
                onLoaded = { logoView.requestLayout() }
            )

            plateText.text = data.licensePlate
            // A null default counts as false, so the status icon shows only for a plate whose
            // default is exactly true.
            ViewUtils.setVisible(statusView, data.default == true)

        }
    }

    object LicensePlateDiffCallback : DiffUtil.ItemCallback<LicensePlate>() {
        override fun areContentsTheSame(oldItem: LicensePlate, newItem: LicensePlate): Boolean =
            oldItem == newItem

        /**
         * Two plates with equal uuids are treated as the same row. areContentsTheSame then uses
         * equals to decide whether that row needs to be rebound.
         */
        override fun areItemsTheSame(oldItem: LicensePlate, newItem: LicensePlate): Boolean =
            oldItem.uuid == newItem.uuid
    }
}
